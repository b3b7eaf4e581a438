/*
 * Shows a signed-in user's profile (avatar, nickname, birthday, gender, work, marital status,
 * phone, password) and lets each row be edited. onViewCreated reads the "ext_data" argument into
 * firstTime, builds the rows in initViews, draws any cached user object from LoginSession through
 * onUserInfoLoaded, and may request fresh data from AccountPresenter, which answers through
 * onUserInfoLoaded or onUserInfoFailed. The nickname, choice and date editors change the shared
 * userInfo, record lastNickName and call saveServer, so each reply redraws the screen or reverts
 * the nickname. Broadcasts on the action "mmc.talvavan.login.action" report profile events to the
 * host package: type 3 with the phone once per instance, type 4 on leaving or pausing.
 */
package login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import login.core.AccountPresenter;
import account.AvatarHelper;
import login.core.PasswordToggle;
import app.account.AccountApi;
import app.dialog.BaseLoginFragment;
import app.dialog.ToastHelper;
import error.ErrorMessageParser;
import image.ImageLoader;
import account.login.LoginService;
import account.login.LoginSession;
import com.lzy.okgo.model.Response;
import net.melsatia.StringCallback;
import oms.mmc.widget.DatePopupWindow;
import app.renralin.Analytics;
import app.dialog.ToastHelper;
import app.lunar.DebugConfig;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserInfoParser;
import com.velviria.talvavan.login.view.EditNickNameView;

import java.io.File;
import java.util.Calendar;

import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料完善界面
 */
public class UserProfileFragment extends BaseLoginFragment implements AccountPresenter.UserInfoCallback, View.OnClickListener, LunarDateTimeView.SolarDateSetListener, AvatarHelper.AvatarCallback {

    // UI
    public LinearLayout avatarLayout;
    public ImageView avatarView;
    public View nickNameLayout;
    public TextView nickNameTitle;
    public TextView nickNameText;

    public View birthdayLayout;
    public TextView birthdayTitle;
    public TextView birthdayText;

    public View sexLayout;
    public TextView sexTitle;
    public TextView sexText;

    public View workLayout;
    public TextView workTitle;
    public TextView workText;

    public View marryLayout;
    public TextView marryTitle;
    public TextView marryText;

    public View phoneLayout;
    public TextView phoneTitle;
    public TextView phoneText;

    public View passwordLayout;
    public TextView passwordTitle;
    public TextView passwordText;

    public Button quitButton;

    /** 用户信息 */
    public TalvavanUserInFo originalUserInfo;
    /**
     * Working copy that every editor mutates and saveServer sends; it stays null until
     * onUserInfoLoaded gets a non-null object, and onClick ignores taps while it is null.
     */
    public TalvavanUserInFo userInfo;
    /** 头像帮助类 */
    public AvatarHelper avatarHelper;
    /** 用户帮助类 */
    public AccountPresenter accountPresenter;
    /** 登录接口 */
    public LoginService loginService;
    /** 时间选择控件 */
    public DatePopupWindow datePopupWindow;
    /** 生日后面显示的小时单位 */
    public String hourSuffix;
    /** 是否是第一次 */
    public boolean firstTime;
    /** 昵称 */
    public String lastNickName;
    /** 是否已发送过资料广播 */
    public boolean broadcastSent = false;

    /**
     * Always returns true, so the back event is consumed and onBack decides whether the activity
     * finishes.
     */
    @Override
    public boolean onBackPressed() {
        return onBack();
    }

    /**
     * Returns true on every path: with no data it finishes at once, with incomplete required
     * fields it shows a tip and stays open, otherwise it finishes.
     */
    public boolean onBack() {
        if (null == userInfo) {
            getActivity().finish();
            return true;
        } else {
            // The user stays on this screen while PasswordToggle reports missing required fields;
            // the activity is not finished here.
            if (PasswordToggle.isInfoIncomplete(userInfo)) {
                ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_login_change_info_tip);
                return true;
            } else {
                // 允许退出，如果是有改变需要通知登录
                if (firstTime) {
                    // Only the first-time flow sends the type-4 broadcast here; finishing also
                    // triggers onPause, which can send a second one when the data changed.
                    handlerPlugBroadcast();
                }
            }
        }

        getActivity().finish();
        return true;
    }

    /**
     * 设置昵称
     */
    public void showEditNickName() {
        final EditNickNameView view = new EditNickNameView(getActivity());

        // Captured before the dialog opens so onUserInfoFailed can put this name back if the save
        // is rejected.
        lastNickName = userInfo.getNickName();
        view.setName(userInfo.getNickName());
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.talvavan_profile_nick_name_hint2);
        builder.setView(view);
        builder.setPositiveButton(R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = view.getName();
                // Only names that pass PasswordToggle.isValidNickName are written; others only
                // show a hint toast and userInfo is left unchanged.
                if (PasswordToggle.isValidNickName(text)) {
                    // 合法数据返回
                    userInfo.setNickName(text);
                    // userInfo is changed before the request, so the screen and any later
                    // broadcast carry the new name unless the presenter reports failure.
                    saveServer();

                    dialog.dismiss();
                    view.hideKeyboard();

                    // Records an analytics event whose label marks a nickname change.
                    Analytics.trackEvent(getActivity(), "plug_change_userInfo", "\u4fee\u6539\u6635\u79f0");
                } else {
                    // 提示非法
                    ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_profile_nick_name_hint3);
                }
            }
        });
        builder.setNegativeButton(R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.hideKeyboard();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onUserInfoLoaded(TalvavanUserInFo info) {
        // A null result is ignored, leaving the previous userInfo and row texts in place.
        if (null != info) {
            userInfo = info;

            // 保存第一次需要发送广播
            if (firstTime) {
                if (!broadcastSent) {
                    // 发送一次添加广播，保存
                    sendPhoneBroadcast();
                    broadcastSent = true;
                }
            }

            // 先设置头像
            String avatar = info.getAvatar();
            // An empty avatar URL leaves the current image in the view; otherwise the loader shows
            // the default drawable as placeholder.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(getActivity(), avatar, avatarView, R.drawable.talvavan_login_user_img);
            }

            if (!TextUtils.isEmpty(info.getNickName())) {
                nickNameText.setText(info.getNickName());
            } else {
                if (firstTime) {
                    // In the first-time flow buildHintText appends a red required marker to the
                    // title.
                    nickNameTitle.setText(buildHintText(R.string.talvavan_profile_avatar_text2, "(\u5fc5\u586b)"));
                }
                nickNameText.setText("\u70b9\u51fb\u586b\u5199\u6635\u79f0");
            }

            // 设置手机号
            String phone = info.getPhone();
            // Masks the middle of the number, keeping the first three and last four characters, so
            // "13812345678" is shown as "138XXXX5678".
            if (!PasswordToggle.isPhoneEmpty(phone)) {
                phone = phone.substring(0, 3) + "XXXX" + phone.substring(phone.length() - 4);
                phoneText.setText(phone);
            } else {
                // With no phone the row gets the content color and the hint text instead of a
                // number.
                int color = getResources().getColor(R.color.talvavan_login_profile_content_color);
                phoneText.setTextColor(color);
                phoneText.setText(R.string.talvavan_login_hint_phone_9);
            }

            // 设置生日
            long birthday = info.getBirthday();
            // A birthday of 0 counts as unset; other values are seconds (see onSolarDateSet) and
            // are formatted in the stored timezone, then followed by hourSuffix.
            String dateStr = PasswordToggle.formatBirthday(birthday, info.getTimezone());
            if (birthday != 0L) {
                birthdayText.setText(dateStr + hourSuffix);
            } else {
                if (firstTime) {
                    birthdayTitle.setText(buildHintText(R.string.talvavan_profile_avatar_text3, "(\u5fc5\u9009)"));
                }
                birthdayText.setText("\u70b9\u51fb\u9009\u62e9");
            }

            // 设置性别
            int sex = info.getGender();
            // Gender 2, or any value outside the sex array, shows the placeholder; otherwise the
            // value indexes the array directly, so gender 1 shows sexs[1].
            if (sex != 2) {
                String sexs[] = getResources().getStringArray(R.array.talvavan_login_sex_array);
                if (sex >= 0 && sex < sexs.length) {
                    sexText.setText(sexs[sex]);
                } else {
                    if (firstTime) {
                        sexTitle.setText(buildHintText(R.string.talvavan_profile_avatar_text4, "(\u5fc5\u9009)"));
                    }
                    sexText.setText("\u70b9\u51fb\u9009\u62e9");
                }
            } else {
                if (firstTime) {
                    sexTitle.setText(buildHintText(R.string.talvavan_profile_avatar_text4, "(\u5fc5\u9009)"));
                }
                sexText.setText("\u70b9\u51fb\u9009\u62e9");
            }

            // 设置工作
            int work = info.getWorkStatus();
            // Work status is stored 1-based: 3 shows works[2]; 0 or a value above the array length
            // shows the placeholder.
            if (work != 0) {
                String works[] = getResources().getStringArray(R.array.talvavan_login_work_array);
                if (work > 0 && work <= works.length) {
                    workText.setText(works[work - 1]);
                } else {
                    workText.setText("\u70b9\u51fb\u9009\u62e9");
                }
            } else {
                workText.setText("\u70b9\u51fb\u9009\u62e9");
            }

            // 设置婚恋状态
            int marry = info.getMarried();
            // Marital status 3 counts as unset; other values index the array from 0, and
            // out-of-range values also show the placeholder.
            if (marry != 3) {
                String marrys[] = getResources().getStringArray(R.array.talvavan_login_marry_array);
                if (marry >= 0 && marry < marrys.length) {
                    marryText.setText(marrys[marry]);
                } else {
                    marryText.setText("\u70b9\u51fb\u9009\u62e9");
                }
            } else {
                marryText.setText("\u70b9\u51fb\u9009\u62e9");
            }

            // 修改密码
            info.getPasswordState();
        }
    }

    @Override
    public void onUserInfoFailed() {
        // 设置修改前的昵称，这样通知登录的时候，昵称不会改变
        userInfo.setNickName(lastNickName);
    }

    /**
     * 生成提示性文字,加颜色
     */
    public SpannableStringBuilder buildHintText(int res, String string) {
        // The red span covers only the appended text: a 2-character title plus a 4-character
        // suffix gives a span from 2 to 6, leaving the title in its normal color.
        String s = getString(res);
        SpannableStringBuilder sp = new SpannableStringBuilder(s);
        sp.append(string);
        sp.setSpan(new ForegroundColorSpan(Color.RED), sp.length() - string.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Builds the user-center web address (the sandbox host when AccountApi.enabled is set),
     * appends the current access token, a channel and, in debug builds, a debug flag, then hands
     * it to the login service's saveUserInfo.
     */
    public final void logout() {
        // 打开用户中心网页
        String websiteUrl = "https://user-center.app.example/#/user/login";
        if(AccountApi.enabled){
            websiteUrl = "https://sandbox-user-center.app.example/#/user/login";
        }
        websiteUrl += "?token=" + LoginSession.getInstance().getAccessToken();
        websiteUrl += "&channel=user_app";
        if (DebugConfig.isDebug) { websiteUrl += "&isDebug=true"; }
        LoginSession.getInstance().getService().saveUserInfo(getActivity(), websiteUrl);
    }

    /**
     * 初始化界面UI
     */
    public void initViews(View view) {
        // Every row except the nickname row reuses the same title and content view ids, so each
        // lookup is done inside its own row layout to reach the right TextView.
        hourSuffix = getString(R.string.oms_mmc_hour);
        // 头像编辑
        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);
        avatarLayout = (LinearLayout) view.findViewById(R.id.talvavan_profile_icon_layout);
        avatarLayout.setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.talvavan_profile_icon_iv);

        // 昵称编辑
        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickNameTitle = (TextView) view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickNameTitle.setText(R.string.talvavan_profile_avatar_text2);
        nickNameText = (TextView) view.findViewById(R.id.talvavan_profile_nick_name_tv);

        // 生日编辑
        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        birthdayTitle = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitle.setText(R.string.talvavan_profile_avatar_text3);
        birthdayText = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        // 性别编辑
        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitle = (TextView) sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitle.setText(R.string.talvavan_profile_avatar_text4);
        sexText = (TextView) sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        // 工作编辑
        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        workTitle = (TextView) workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        workTitle.setText(R.string.talvavan_profile_avatar_text5);
        workText = (TextView) workLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        // 婚恋状态
        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        marryTitle = (TextView) marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        marryTitle.setText(R.string.talvavan_profile_avatar_text6);
        marryText = (TextView) marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        // 手机
        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTitle = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        phoneTitle.setText(R.string.talvavan_profile_avatar_text7);
        phoneText = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        phoneText.setText(R.string.talvavan_login_hint_phone_9);

        // 密码
        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        passwordTitle = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        passwordTitle.setText(R.string.talvavan_profile_avatar_text8);
        passwordText = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        // The password row shows no content text; tapping it opens SMS login from onClick.
        passwordText.setText("");
        // 退出登录
        quitButton = view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);

        // 初始化界面，是否第一次
        if (firstTime) {
            quitButton.setText(R.string.talvavan_login_login_save);
            view.findViewById(R.id.talvavan_profile_logout_layout).setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }

        // 日期选择器
        datePopupWindow = new DatePopupWindow(getActivity(), this);
    }

    /**
     * 提示用于选择
     */
    public void showChoiceDialog(final String[] strings, final int wid) {
        // wid selects the field (0 gender, 1 work, 2 marital status) and ws is the preselected
        // row; any other wid leaves ws at 0.
        int ws = 0;
        // check default
        switch (wid) {
            // Marital status 3 preselects row 0; a value outside 0..3 preselects row 3.
            case 2:
                if (userInfo.getMarried() == 3) {
                    ws = 0;
                } else {
                    ws = userInfo.getMarried();
                }

                if (ws > 3 || ws < 0) {
                    ws = 3;
                }
                break;
            // Work status is stored 1-based, so 4 preselects row 3; 0 and values that land outside
            // 0..7 preselect row 0.
            case 1:
                if (userInfo.getWorkStatus() == 0) {
                    ws = 0;
                } else {
                    ws = userInfo.getWorkStatus() - 1;
                }

                if (ws > 7 || ws < 0) {
                    ws = 0;
                }
                break;
            // Gender 2 preselects row 0; a value outside 0..2 preselects row 2.
            case 0:
                if (userInfo.getGender() == 2) {
                    ws = 0;
                } else {
                    ws = userInfo.getGender();
                }

                if (ws > 2 || ws < 0) {
                    ws = 2;
                }
                break;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(strings, ws, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked row is stored as is, except work status, which is stored as which + 1
                // to keep the 1-based form that onUserInfoLoaded reads; lastNickName is refreshed
                // first so a failed save reverts to the current name.
                switch (wid) {
                    case 0:
                        userInfo.setGender(which);
                        setLastNickName(UserProfileFragment.this, userInfo.getNickName());
                        saveServer();
                        Analytics.trackEvent(getActivity(), "plug_change_userInfo", "\u4fee\u6539\u6027\u522b");
                        break;
                    case 1:
                        userInfo.setWorkStatus(which + 1);
                        setLastNickName(UserProfileFragment.this, userInfo.getNickName());
                        saveServer();
                        Analytics.trackEvent(getActivity(), "plug_change_userInfo", "\u4fee\u6539\u5de5\u4f5c\u72b6\u6001");
                        break;
                    case 2:
                        userInfo.setMarried(which);
                        setLastNickName(UserProfileFragment.this, userInfo.getNickName());
                        saveServer();
                        Analytics.trackEvent(getActivity(), "plug_change_userInfo", "\u4fee\u6539\u5a5a\u59fb\u72b6\u6001");
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 发送广播操作
     */
    public void sendPhoneBroadcast() {
        // Type-3 broadcast carrying the phone, limited to this app's package through setPackage.
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        intent.putExtra("phone", userInfo.getPhone());
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * 发送广播操作
     */
    public final void handlerPlugBroadcast() {
        // Type-4 broadcast with only the package name and no phone.
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 4);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 设置标题及返回按钮
     */
    public void setupTitleBar(boolean type) {
        // type is firstTime: it picks the title, and the back arrow runs onBack's checks in
        // first-time mode but finishes directly otherwise.
        if (type) {
            getTitleBar().setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_login_user_profile);
        }

        getTitleBar().getLeftBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (firstTime) {
                    onBack();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 45678 is the same request code that onClick passes to openLoginForResult; the bound
        // number is shown unmasked until the next load redraws the row.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            // 绑定手机后更新显示
            String number = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(number)) {
                userInfo.setPhone(number);
                phoneText.setText(number);
            }
        } else {
            // Every other result, such as the camera or gallery pick, goes to the avatar helper.
            avatarHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers itself as both the avatar and upload callback, so a finished pick
        // arrives in uploadAvatar.
        super.onCreate(savedInstanceState);
        avatarHelper = new AvatarHelper(getActivity());
        avatarHelper.setAvatarCallback(this);
        avatarHelper.setUploadCallback(this);
        accountPresenter = new AccountPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();

        // originalUserInfo is never refreshed, so once userInfo differs from the snapshot, every
        // later pause sends another type-4 broadcast; if the clone failed, none is sent.
        if (null != originalUserInfo && null != userInfo) {
            if (!originalUserInfo.equals(userInfo)) {
                // 改变了就发一次广播,不用再点击保存
                handlerPlugBroadcast();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until user data has loaded, because every editor reads or writes
        // userInfo.
        if (null == userInfo) {
            return;
        }

        if (v == nickNameLayout) {
            // 昵称输入提示
            showEditNickName();
        } else if (v == birthdayLayout) {
            // 时间选择
            datePopupWindow.show(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) {
            // 性别
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_sex_array), 0);
        } else if (v == workLayout) {
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_work_array), 1);
        } else if (v == marryLayout) {
            showChoiceDialog(getResources().getStringArray(R.array.talvavan_login_marry_array), 2);
        } else if (v == passwordLayout) {
            if (null != loginService) {
                loginService.showSmsLogin(getActivity());
            }
        } else if (v == avatarLayout) {
            // 编辑头像,选择相机或相册
            avatarHelper.showAvatarPicker();
        } else if (v == quitButton) {
            // 保存及退出
            if(firstTime){
                onBack();
            }else {
                Analytics.logEvent(getActivity(), "plug_login_exit");
                LoginSession.getInstance().restartLogin(getActivity());
                getActivity().finish();
            }
        } else if (v == phoneLayout) {
            // Without a phone the login flow is opened for a result with request code 45678; with
            // a phone the web user center opens instead.
            if (PasswordToggle.isPhoneEmpty(userInfo.getPhone())) {
                if (null != loginService) {
                    loginService.openLoginForResult(getActivity(), true, 45678);
                }
            } else {
                logout();
            }
        }else if(v.getId() == R.id.talvavan_profile_logout_btn) {
            logout();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the avatar helper can continue a camera or gallery
        // request.
        avatarHelper.getPermissionHelper().handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSolarDateSet(LunarDateTimeView view, int which, int year, int month, int day, int hour, String time) {
        Calendar mycal = Calendar.getInstance();
        // The picker's month is 1-based while Calendar's is 0-based, so May 12 1990 at hour 8
        // becomes set(1990, 4, 12, 8, 0); seconds and milliseconds keep the current time's values.
        mycal.set(year, month - 1, day, hour, 0);

        long mtime = mycal.getTimeInMillis();
        long mTime = mycal.getTimeInMillis() - System.currentTimeMillis();

        // A date later than now is rejected with a toast and nothing is saved.
        if (mTime > 0) {
            Toast.makeText(getActivity(), "\u51fa\u751f\u65e5\u671f\u8981\u65e9\u4e8e\u5f53\u524d\u65e5\u671f\u54e6", Toast.LENGTH_LONG).show();
            return;
        }
        // 生日以秒为单位保存
        userInfo.setBirthday(mtime / 1000);
        userInfo.setTimezone(PasswordToggle.getTimezone());
        lastNickName = userInfo.getNickName();
        saveServer();
    }

    /**
     * 记录修改前的昵称
     *
     * @param fragment
     * @param nickName
     */
    public static String setLastNickName(UserProfileFragment fragment, String nickName) {
        // Returns the given nickname as well; showChoiceDialog ignores that value and only needs
        // the field set.
        fragment.lastNickName = nickName;
        return nickName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // firstTime must be assigned before initViews and onUserInfoLoaded, which both read it;
        // getArguments() has to be non-null here.
        super.onViewCreated(view, savedInstanceState);
        // 登录接口初始化
        loginService = LoginSession.getInstance().getService();
        // 检测界面状态
        setupTitleBar(firstTime = getArguments().getBoolean("ext_data"));

        initViews(view);

        // 从本地获得，有可能为空，则需要去网络访问
        TalvavanUserInFo info = LoginSession.getInstance().getUserInfo();
        if (null != info) {

            try {
                // The clone is the snapshot that onPause compares against; if cloning throws,
                // originalUserInfo stays null and onPause never broadcasts.
                originalUserInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            onUserInfoLoaded(info);
        }

        // Outside the first-time flow data is always refreshed from the network, so the cached
        // copy can be drawn first and then redrawn.
        if (!firstTime) {
            requestUserInfo();
        }

        // 第一次并且没有数据，则需要访问网络获取
        if (firstTime && null == info) {
            requestUserInfo();
        }
    }

    public void saveServer() {
        // This fragment is the callback, so the reply either redraws all rows through
        // onUserInfoLoaded or reverts the nickname through onUserInfoFailed.
        accountPresenter.saveUserInfo(getActivity(), userInfo, this);
    }

    public void requestUserInfo() {
        accountPresenter.loadUserInfo(getActivity(), this);
    }

    @Override
    public void uploadAvatar(final String path) {
        final String phone = userInfo.getPhone();

        if (null != userInfo && !PasswordToggle.isPhoneEmpty(phone)) {
            phone.startsWith("00");
        }
        // The loading indicator is hidden in both the error and success callbacks.
        accountPresenter.showLoading(getActivity());
        accountPresenter.uploadAvatar(getActivity(), new File(path), new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                // 错误,则需要显示
                accountPresenter.hideLoading();
                ToastHelper.getInstance().showText(getActivity(), ErrorMessageParser.parse(response).getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                accountPresenter.hideLoading();

                try {
                    // The body is JSON whose "data" field holds the user object as a string; only
                    // its avatar is copied into userInfo.
                    JSONObject ob = new JSONObject(response.body());
                    String jsonStr = ob.getString("data");
                    TalvavanUserInFo info = UserInfoParser.parseUserInfo(jsonStr);

                    if (null != info) {
                        userInfo.setAvatar(info.getAvatar());
                        ImageLoader.getInstance().displayImage(getActivity(), info.getAvatar(), avatarView, R.drawable.talvavan_login_user_img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Bitmap cacheBitmap = BitmapFactory.decodeFile(path);
                    if (null != cacheBitmap) {
                        avatarView.setImageBitmap(cacheBitmap);
                    }
                }

                // 上传完立马访问服务器
                accountPresenter.loadUserInfo(getActivity(), new AccountPresenter.UserInfoCallback() {

                    @Override
                    public void onUserInfoFailed() {
                    }

                    @Override
                    public void onUserInfoLoaded(TalvavanUserInFo info) {
                    }
                });
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the base fragment attach the view instead of the inflater adding it
        // to container.
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }
}
