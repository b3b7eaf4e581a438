/*
 * Shows the settings screen: login state, one row per destination, and in debug builds a field for
 * opening any link in the web browser activity. Login changes arrive as a broadcast registered in
 * onCreate and unregistered in onDestroy. The receiver refreshes the avatar and nickname right
 * away. For type 3 it also sets a flag that makes onResume refresh again. For type 1 with a live
 * session it posts message 0 to the handler, which shows the login tips dialog built in onCreate.
 * The app field is assigned in onCreate, which finishes before any tap is handled.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.HelperLauncher;
import app.chart.OnlineControlHelper;
import app.lunar.ActivityUtils;
import channel.ChannelUtils;
import app.lunar.DebugConfig;

import account.login.LoginSession;

import toast.ToastUtil;

import dialog.TipsDialog;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import image.ImageLoader;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanFeedBackActivity;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity;
import oms.mmc.fortunetelling.independent.elrevan.YunChengSettingActivity;
import oms.mmc.fortunetelling.independent.ziwei.activity.BaZiOrderActivity;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.web.WebIntentParams;

public class SettingActivity extends ElreVanBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    /**
     * Built in onCreate by showLoginDialog and shown only by the handler on message 0.
     */
    private TipsDialog loginDialog;
    /**
     * Set by the receiver for login type 3 and cleared after the extra refresh in onResume.
     */
    private boolean pendingRefresh = false;

    /**
     * Logged out, the avatar gets an empty url with the placeholder image, and the nickname view
     * shows the login hint. Logged in with a null user info, nothing changes. An empty avatar url
     * leaves the current image in place.
     */
    private void refreshUserInfo() {
        if (!LoginSession.getInstance().isLogin()) {
            ImageLoader.getInstance().displayImage(getActivity(), "", avatarView, R.drawable.elrevan_plug_male_person_list);
            nicknameView.setText(R.string.elrevan_plug_setting_login_tips);
        } else {
            TalvavanUserInFo userInfo = LoginSession.getInstance().getUserInFo();
            if (userInfo != null) {
                String avatar = userInfo.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader.getInstance().displayImage(getActivity(), avatar, avatarView, R.drawable.elrevan_plug_male_person_list);
                }
                String nickName = userInfo.getNickName();
                nicknameView.setText(nickName);
            }
        }
    }

    /**
     * Only builds and configures the dialog; it is shown later from the handler.
     */
    private void showLoginDialog() {
        loginDialog = new TipsDialog(getActivity());
        loginDialog.setTitle(getString(R.string.elrevan_tips_login_title));
        loginDialog.setMessage(getString(R.string.elrevan_tips_login_msg));
        loginDialog.setListener(new TipsDialog.SubmitListener() {
            @Override
            public void onSubmit() {

            }
        });
    }

    /**
     * A logged-in session opens the user center, and otherwise the login page opens.
     */
    private void toggleLogin() {
        if (LoginSession.getInstance().isLogin()) {
            LoginSession.getInstance().getRouter().openUserCenter(getActivity(), false);
        } else {
            LoginSession.getInstance().getRouter().openLogin(getActivity());
        }
    }

    private void openOrderQuery() {
        String orderQueryUrl = "https://orders.example/orderquery/index";
        // Because getCommonParams is called directly with an empty title, the title stays empty;
        // no app-name fallback applies here.
        WebIntentParams params = WebBrowserActivity.getCommonParams(this, orderQueryUrl, "");
        params.setUrl(orderQueryUrl);
        WebBrowserActivity.goBrowser(this, params);
    }

    private void openOrderList() {
        Intent intent = new Intent(this, BaZiOrderActivity.class);
        startActivity(intent);
    }

    private void setupTestInput() {
        // Only debug builds reveal and wire the test-link row; otherwise it keeps its layout
        // visibility.
        if (DebugConfig.debug) {
            findViewById(R.id.Setting_llTestInput).setVisibility(View.VISIBLE);
            EditText input = findViewById(R.id.Setting_etTestInput);
            findViewById(R.id.Setting_btnTestJump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = input.getText().toString();
                    // An empty link shows a toast and opens nothing.
                    if (TextUtils.isEmpty(link)) {
                        ToastUtil.show(SettingActivity.this, "请输入链接地址");
                        return;
                    }
                    // Built by hand with the same app id, vendor, channel, user id and mode as
                    // getCommonParams, but with no product key or control ids.
                    WebIntentParams params = new WebIntentParams();
                    params.setUrl(link);
                    params.setTitle("测试测算");
                    params.setGm(app.isDebugMode());
                    params.setAppId("10263");
                    params.setVendor("zwds");
                    params.setChannel(ChannelUtils.getChannel(SettingActivity.this));

                    if (LoginSession.getInstance().isLogin() && !TextUtils.isEmpty(LoginSession.getInstance().getUserInFo().getUserId())) {
                        params.setUserId(LoginSession.getInstance().getUserInFo().getUserId()); // 用户ID
                    }

                    params.setMode(3); // 设置模式
                    WebBrowserActivity.goBrowser(SettingActivity.this, params);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This intent only carries the title extra to ActionBarBrower; it is never started itself.
        Intent intent = new Intent();
        if (id == R.id.elrevan_plug_setting_about_us) {
            intent.putExtra("title", getString(R.string.elrevan_plug_setting_about_us));
            // Debug builds load the page variant that carries a language query parameter.
            if (app.isDebugMode()) {
                ActionBarBrower.goBrowser(this, "https://m.site.example/Index/aboutus?lang=zh-tw", intent);
            } else {
                ActionBarBrower.goBrowser(this, "https://m.site.example/Index/aboutus", intent);
            }
        } else if (id == R.id.elrevan_plug_setting_feelback) {
            startActivity(new Intent(this, ElreVanFeedBackActivity.class));
        } else if (id == R.id.elrevan_plug_setting_main_zhe) {
            intent.putExtra("title", getString(R.string.elrevan_plug_setting_main_zhe));
            if (app.isDebugMode()) {
                ActionBarBrower.goBrowser(this, "https://m.site.example/Index/pronouncement?lang=zh-tw", intent);
            } else {
                ActionBarBrower.goBrowser(this, "https://m.site.example/Index/pronouncement", intent);
            }
        } else if (id == R.id.elrevan_plug_setting_notify) {
            startActivity(new Intent(this, YunChengSettingActivity.class));
        } else if (id == R.id.elrevan_plug_setting_pinfen) {
            // Debug builds open the store page, while release builds show the in-app rating
            // dialog.
            if (app.isDebugMode()) {
                ActivityUtils.openGooglePlay(this);
            } else {
                ActivityUtils.openRatingDialog(this);
            }
        } else if (id == R.id.elrevan_plug_setting_xuetang) {
            startActivity(new Intent(this, XueTangActivity.class));
        } else if (id == R.id.elrevan_plug_setting_helper) {
            HelperLauncher.instance.launch(this);
        } else if (id == R.id.elrevan_login) {
            toggleLogin();
        } else if (id == R.id.ll_order_query) {
            openOrderQuery();
        } else if (id == R.id.ll_my_order) {
            openOrderList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elrevan_plug_activity_setting);
        setActionBarTitleRes(R.string.elrevan_plug_setting);

        // 注册登录广播
        getActivity().registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"));

        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        findViewById(R.id.elrevan_login).setOnClickListener(this);
        findViewById(R.id.ll_order_query).setOnClickListener(this);
        findViewById(R.id.ll_my_order).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_helper).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_about_us).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_feelback).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_main_zhe).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_notify).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_pinfen).setOnClickListener(this);
        findViewById(R.id.elrevan_plug_setting_xuetang).setOnClickListener(this);
        // Must be assigned before any tap or the test button reads app. Taps are only handled
        // after onCreate returns.
        app = (BaseElreVanApplication) getMMCApplication();
        refreshUserInfo();
        // Prepares the dialog now so that message 0 from a later login has a dialog to show.
        showLoginDialog();
        new OnlineControlHelper(SettingActivity.this).showFollowWechat();
        setupTestInput();
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
        }
        if (handler != null) {
            // Clears any pending message 0 so the dialog is not shown on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BaseElreVanApplication app;

    @Override
    public void onResume() {
        super.onResume();
        // The deferred refresh runs once, and the flag is then cleared.
        if (pendingRefresh) {
            refreshUserInfo();
            pendingRefresh = false;
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String pkg = intent.getStringExtra("talvavan_login_pkg");
            // Only broadcasts carrying this app's own package name are handled; a missing or
            // different package is ignored.
            if (!TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName())) {
                // 正常的登录广播
                final int type = intent.getIntExtra("talvavan_login_type", 0);
                // Type 3 also schedules a second refresh for the next onResume, in addition to the
                // immediate one below.
                if (type == 3) {
                    pendingRefresh = true;
                }
                refreshUserInfo();
                // Only type 1 with an active session leads to the tips dialog.
                if (type == 1 && LoginSession.getInstance().isLogin()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Created with no looper argument, the handler binds to the thread constructing the activity,
     * the main thread, so the dialog is shown there. Message 0 shows the dialog; any other code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loginDialog != null) {
                        loginDialog.show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
