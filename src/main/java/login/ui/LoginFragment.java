/*
 * Builds the full login page on top of the base phone-code screen. It has two modes, quick login
 * with a phone code and account login with a password, plus third-party provider buttons and a
 * privacy checkbox that must be ticked before any login starts. onViewCreated runs the base setup,
 * reads the login_hide_button flag, builds the title bar and then calls initLoginViews.
 * initLoginViews decides which provider buttons are visible and opens in quick mode.
 * onLoginModeChanged and refreshLoginMode swap the password and code rows, and doLogin passes the
 * account and secret to the presenter. Provider results return through onThirdPartyLogin and, for
 * two handlers, onActivityResult.
 */
package login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import account.login.LoginService;
import account.login.LoginSession;
import app.renralin.Analytics;
import app.renralin.KeyValueStore;
import app.lunar.DebounceClickListener;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;
import helper.LoginStatusStore;
import login.core.PasswordToggle;
import helper.QqResultHandler;
import helper.ThirdPartyListener;
import helper.ThirdPartyLogin;
import helper.WeiboResultHandler;

public class LoginFragment extends BaseLoginFragment implements ThirdPartyListener, LogintabLayout.WayChangeListener {

    /**
     * Decides what doLogin sends as the secret: the verification code when true, the password when
     * false.
     */
    public boolean quickLoginMode = false; // 是否快捷登陆
    public ThirdPartyLogin thirdPartyLogin; //第三方登陆
    /**
     * Each loginWith method sets this name; onThirdPartyLogin reports it only when a user comes
     * back.
     */
    public String loginWay = ""; // 登录方式名称，用于统计

    /**
     * Set in onViewCreated from the stored flag, before setupTitleBar and initLoginViews read it.
     */
    public boolean registerHidden = false;

    // 登陆方式选择 ------------------------
    public LogintabLayout loginTabLayout;

    // 邮箱/密码登陆 ----------------------------------------
    public View passwordLayout;
    public EditText passwordEditText;
    public ImageView passwordToggleIcon;
    public Button forgotButton;

    public FrameLayout otherLoginLine;
    // 三方登陆 --------------------------------------------
    public LinearLayout wxLoginLayout;
    public LinearLayout qqLoginLayout;
    public LinearLayout weiboLoginLayout;
    public LinearLayout facebookLoginLayout;
    public LinearLayout googleLoginLayout;

    public ImageView appIcon;

    public CheckBox privacyCheckBox;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    @Override
    public void onLoginClick() {
        // Login starts only when the privacy box is ticked; otherwise a toast with duration 1,
        // Toast.LENGTH_LONG, shows the tip.
        boolean checked = this.privacyCheckBox.isChecked();
        if (!checked) {
            Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
        } else {
            this.doLogin();
        }

    }

    public void doLogin() {
        String password, fullPhoneNumber;
        if (!this.quickLoginMode) { // 不是快捷登陆
            password = this.passwordEditText.getText().toString().trim();
            fullPhoneNumber = this.getFullPhoneNumber();
            if (fullPhoneNumber.contains("@") && fullPhoneNumber.contains(".")) {
                // 手机号码不带@和.
                fullPhoneNumber = this.getPhoneNumber();
            }
        } else {
            // In quick mode the typed verification code fills the password slot, and the number
            // keeps the prefix rule of getFullPhoneNumber.
            password = this.virfyEditText.getText().toString().trim();
            fullPhoneNumber = this.getFullPhoneNumber();
        }

        // The last argument tells the presenter whether the secret is a code or a password.
        this.loginController.login(this.requireActivity(), fullPhoneNumber, password, this.isDomesticNumber(), this.quickLoginMode);
    }

    @Override
    public void onLoginModeChanged(boolean quickLogin) {
        // 点击快捷，账号登陆
        this.quickLoginMode = quickLogin;
        this.refreshLoginMode();
        if (this.quickLoginMode) {
            Analytics.onEventLabel(this.requireActivity(), "plug_login_btn", "点击快捷登录");
        } else {
            Analytics.onEventLabel(this.requireActivity(), "plug_login_btn", "点击账号登录");
        }
    }

    /**
     * The first three provider paths show the presenter's loading indicator before starting, and
     * onThirdPartyLogin hides it when no user comes back.
     */
    public void loginWithWeixin() {
        this.loginWay = "微信";
        this.loginController.showLoading(this.requireActivity());
        this.thirdPartyLogin.loginWeixin(this.requireActivity(), this);
    }

    public void loginWithQq() {
        this.loginWay = "QQ";
        this.loginController.showLoading(this.requireActivity());
        this.thirdPartyLogin.loginQq(this.requireActivity(), this);
    }

    public void loginWithWeibo() {
        this.loginWay = "微博";
        this.loginController.showLoading(this.requireActivity());
        this.thirdPartyLogin.loginWeibo(this.requireActivity(), this);
    }

    /**
     * This path and loginWithFacebook start without the loading indicator.
     */
    public void loginWithGoogle() {
        this.loginWay = "google";
        this.thirdPartyLogin.loginGoogle(this.requireActivity(), this);
    }

    public void loginWithFacebook() {
        this.loginWay = "fackBook";
        this.thirdPartyLogin.loginFacebook(this.requireActivity(), this);
    }


    /**
     * Any country other than CN, compared case-insensitively, forces account mode and hides the
     * mode tabs; CN leaves both unchanged.
     */
    public final void disableForCountry(String country) {
        if (!"CN".equalsIgnoreCase(country)) {
            this.onLoginModeChanged(false);
            this.loginTabLayout.hideTabs();
        }
    }

    /**
     * Needs initViews to have run, because it sets confirmButton's text; button visibility is
     * decided in layers, so a button shows only if every check below leaves it visible.
     */
    public void initLoginViews(View view) {
        this.confirmButton.setText(R.string.talvavan_login_login_text);
        this.appIcon = (ImageView) view.findViewById(R.id.talvavan_login_app_icon_iv);
        this.loginTabLayout = (LogintabLayout) view.findViewById(R.id.talvavan_login_tab);
        this.loginTabLayout.setWayChange(this);

        // 邮箱/密码登陆
        this.passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        this.passwordEditText = (EditText) view.findViewById(R.id.talvavan_login_password_et);
        this.passwordToggleIcon = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
        this.passwordToggleIcon.setOnClickListener(this);
        this.forgotButton = (Button) view.findViewById(R.id.talvavan_login_forgot_btn);
        this.forgotButton.setOnClickListener(this);

        this.otherLoginLine = (FrameLayout) view.findViewById(R.id.talvavan_login_other_line);

        // 其他登陆
        this.wxLoginLayout = (LinearLayout) view.findViewById(R.id.talvavan_login_other_wx_btn);
        this.wxLoginLayout.setOnClickListener(this);
        this.qqLoginLayout = (LinearLayout) view.findViewById(R.id.talvavan_login_other_qq_btn);
        this.qqLoginLayout.setOnClickListener(this);
        this.weiboLoginLayout = (LinearLayout) view.findViewById(R.id.talvavan_login_other_weibo_btn);
        this.weiboLoginLayout.setOnClickListener(this);


        this.facebookLoginLayout = (LinearLayout) view.findViewById(R.id.talvavan_login_other_facebook_btn);
        this.facebookLoginLayout.setOnClickListener(this);
        this.googleLoginLayout = (LinearLayout) view.findViewById(R.id.talvavan_login_other_google_btn);
        this.googleLoginLayout.setOnClickListener(this);

        // In test mode only facebookLoginLayout and googleLoginLayout can stay visible; outside
        // test mode those two are hidden.
        LoginService host = LoginSession.getInstance().getService();
        if (host.isTestMode()) {
            this.wxLoginLayout.setVisibility(View.GONE);
            this.qqLoginLayout.setVisibility(View.GONE);
            this.weiboLoginLayout.setVisibility(View.GONE);
        } else {
            this.facebookLoginLayout.setVisibility(View.GONE);
            this.googleLoginLayout.setVisibility(View.GONE);
        }

        if (this.loginHost != null) {
            boolean hasPhone = this.loginHost.hasPhoneBound(requireActivity());
            boolean auto = this.loginHost.isAutoLoginEnabled(requireActivity());
            boolean privacy = this.loginHost.isPrivacyAccepted(requireActivity());
            boolean oneKey = this.loginHost.isOneKeyLoginAvailable(requireActivity());
            boolean qq = this.loginHost.isQqLoginSupported(requireActivity());
            // When all five host flags are false, the whole provider area goes, divider included;
            // the single checks below pair each flag with one button: hasPhone with wx, auto with
            // qq, privacy with weibo, oneKey with facebook and qq with google.
            if (!hasPhone && !auto && !privacy && !oneKey && !qq) {
                this.otherLoginLine.setVisibility(View.GONE);
                this.wxLoginLayout.setVisibility(View.GONE);
                this.qqLoginLayout.setVisibility(View.GONE);
                this.weiboLoginLayout.setVisibility(View.GONE);
                this.facebookLoginLayout.setVisibility(View.GONE);
                this.googleLoginLayout.setVisibility(View.GONE);
            }

            if (!hasPhone) {
                this.wxLoginLayout.setVisibility(View.GONE);
            }

            if (!auto) {
                this.qqLoginLayout.setVisibility(View.GONE);
            }

            if (!privacy) {
                this.weiboLoginLayout.setVisibility(View.GONE);
            }

            if (!oneKey) {
                this.facebookLoginLayout.setVisibility(View.GONE);
            }

            if (!qq) {
                this.googleLoginLayout.setVisibility(View.GONE);
            }
        }

        // Quick mode with the direct-login tab is the starting state; later steps in this method
        // may switch it.
        this.quickLoginMode = true;
        this.loginTabLayout.setDirectLogin(true);
        this.refreshLoginMode();
        PackageManager packageManager = requireActivity().getPackageManager(); // 返回相关包管理者
        // With no PackageManager, the icon view is hidden and setup ends here.
        if (packageManager == null) {
            this.appIcon.setVisibility(View.GONE);
            return;
        }
        // A failure to load the icon is only logged, and setup goes on.
        try {
            Drawable applicationIcon = packageManager.getApplicationIcon(this.requireActivity().getPackageName());
            this.appIcon.setImageDrawable(applicationIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // registerHidden also removes the forgot button and the mode tabs, which leaves the user
        // in the current mode.
        if (this.registerHidden) {
            this.forgotButton.setVisibility(View.GONE);
            this.loginTabLayout.hideTabs();
        }

        // In test mode the country is fixed to ES: disableForCountry switches to account login and
        // hides the tabs, the country picker is hidden, and the choice is stored with the current
        // time.
        if (this.loginHost != null && this.loginHost.isTestMode()) {
            this.disableForCountry("ES");
            this.countryButton.setVisibility(View.GONE);
            LoginStatusStore.saveCountry(this.requireActivity(), "ES", System.currentTimeMillis());
        }

        this.privacyCheckBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);
        TextView agreementText = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView policyText = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);
        // Both links use a debounce listener, so a double tap opens the page once; the two texts
        // pass 1 and 2 to openAgreement.
        agreementText.setOnClickListener(new DebounceClickListener() {
            public void onNoDoubleClick(View v) {
                LoginSession.getInstance().getService().openAgreement(LoginFragment.this.requireActivity(), 1);
            }
        });
        policyText.setOnClickListener(new DebounceClickListener() {
            public void onNoDoubleClick(View v) {
                LoginSession.getInstance().getService().openAgreement(LoginFragment.this.requireActivity(), 2);
            }
        });
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        this.inputMethodManager.hideSoftInputFromWindow(this.passwordEditText.getWindowToken(), 0);
    }

    public void refreshLoginMode() {
        // Account mode accepts free text, so an address with "@" can be typed, and hides both code
        // rows; quick mode uses the phone keypad and shows the picture row only if a picture code
        // was already issued. Each switch clears the field it shows and reapplies the password
        // mask.
        if (!quickLoginMode) {// 非快捷登陆
            phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEditText.setHint(R.string.talvavan_login_hint_phone2);
            pictureLayout.setVisibility(View.GONE); // 隐藏图形验证码
            passwordLayout.setVisibility(View.VISIBLE);
            virfyLayout.setVisibility(View.GONE);
            passwordEditText.setHint(R.string.talvavan_login_hint_password_1);
            passwordEditText.setText("");
            updatePasswordVisibility();
        } else { // 快捷登陆
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEditText.setHint(R.string.talvavan_login_hint_phone);
            if (pictureCodeShown) { // 是否显示图形验证码
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            virfyLayout.setVisibility(View.VISIBLE);
            virfyEditText.setHint(R.string.talvavan_login_hint_quick_number);
            virfyEditText.setText("");
            updatePasswordVisibility();
        }
    }

    public void updatePasswordVisibility() {
        PasswordToggle.update(this.passwordEditText, this.passwordToggleIcon, this.passwordVisible); // 设置文字隐藏 / 显示，以及图标显示
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.passwordToggleIcon) {
            this.passwordVisible = !this.passwordVisible;
            this.updatePasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_forgot_btn) { // 忘记密码
            Analytics.onEventLabel(this.requireActivity(), "plug_login_btn", "忘记密码");
            this.hideKeyboard();
            new AlertDialog.Builder(requireActivity()).setTitle(R.string.talvavan_login_login_tip_title).setItems(
                    this.getResources().getStringArray(R.array.talvavan_forgot_pass_array), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                if (LoginFragment.this.loginHost != null) {
                                    LoginFragment.this.loginHost.showForgotPassword(LoginFragment.this.requireActivity());
                                }
                            } else if (LoginFragment.this.loginHost != null) {
                                LoginFragment.this.loginHost.showAccountVerify(LoginFragment.this.requireActivity());
                            }
                        }
                    }
            ).show();
        } else if (v == this.wxLoginLayout) { // 微信登陆
            // Each provider button repeats the privacy check from onLoginClick before starting its
            // login.
            boolean checked = this.privacyCheckBox.isChecked();
            if (!checked) {
                Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
                return;
            }

            this.loginWithWeixin();
        } else if (v == this.qqLoginLayout) { // QQ登陆
            boolean checked = this.privacyCheckBox.isChecked();
            if (!checked) {
                Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
                return;
            }

            this.loginWithQq();
        } else if (v == this.weiboLoginLayout) { // 微博登陆
            boolean checked = this.privacyCheckBox.isChecked();
            if (!checked) {
                Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
                return;
            }
            this.loginWithWeibo();
        } else if (v == this.facebookLoginLayout) {
            boolean checked = this.privacyCheckBox.isChecked();
            if (!checked) {
                Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
                return;
            }
            this.loginWithFacebook();
        } else if (v == this.googleLoginLayout) {
            boolean checked = this.privacyCheckBox.isChecked();
            if (!checked) {
                Toast.makeText(this.requireActivity(), this.getString(R.string.lingji_login_fragment_tip), 1).show();
                return;
            }
            this.loginWithGoogle();
        }

    }

    @Override
    public void onThirdPartyLogin(ThirdUserInFo info) {
        // A null result means no user came back, so only the loading indicator is hidden;
        // otherwise the login way and a success event are logged and the info is passed to the
        // presenter.
        if (info == null) {
            this.loginController.hideLoading();
        } else {
            Analytics.onEventLabel(this.requireActivity(), "plug_login_way", this.loginWay);
            Analytics.onEvent(this.requireActivity(), "plug_login_success");
            this.loginController.loginWithThirdParty(this.requireActivity(), info);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact string "true" hides registration; the default "false" and any other value
        // leave it shown.
        String hideButton = KeyValueStore.getInstance().getString(this.requireActivity(), "login_hide_button", "false");
        if ("true".equals(hideButton)) {
            this.registerHidden = true;
        }

        // This must come after the flag is read, because setupTitleBar picks the left label from
        // registerHidden.
        this.setupTitleBar();
        this.thirdPartyLogin = LoginSession.getInstance().getService().getThirdPartyLogin();
        this.initLoginViews(view);
        Analytics.onEvent(this.requireActivity(), "plug_enter_login");
    }

    public void setupTitleBar() {
        // When registerHidden is set, the left label is empty and its listener checks the flag
        // again, so a tap only logs the event; otherwise the tap calls
        // loginHost.showPasswordReset.
        this.getTitleBar()
                .setButtons(
                        this.registerHidden ? "" : this.getString(R.string.talvavan_login_login_regist_text),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                Analytics.onEventLabel(LoginFragment.this.requireActivity(), "plug_login_btn", "点击注册");
                                if (!isRegisterHidden(LoginFragment.this)) {
                                    if (LoginFragment.this.loginHost != null) {
                                        LoginFragment.this.loginHost.showPasswordReset(LoginFragment.this.requireActivity());
                                    }
                                }
                            }
                        }, this.getString(R.string.talvavan_login_login_skip_text2), new View.OnClickListener() {
                            public void onClick(View v) {
                                // Closing calls onLogout and then prepareLogin on the host, and
                                // the activity finishes even when there is no host.
                                Analytics.onEventLabel(LoginFragment.this.requireActivity(), "plug_login_btn", "点击关闭");
                                if (LoginFragment.this.loginHost != null) {
                                    LoginFragment.this.loginHost.onLogout(LoginFragment.this.requireActivity());
                                    LoginFragment.this.loginHost.prepareLogin(LoginFragment.this.requireActivity());
                                }

                                LoginFragment.this.requireActivity().finish();
                            }
                        }
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both handler singletons, whatever its request code.
        QqResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        WeiboResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the anonymous title-bar listener read the flag through the fragment it is given.
     */
    public static boolean isRegisterHidden(LoginFragment fragment) {
        return fragment.registerHidden;
    }
}
