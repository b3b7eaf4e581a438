package account.login;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import helper.ThirdPartyLogin;

/**
 * The implementation is installed through LoginSession.setService. LoginSession itself only calls
 * refreshToken.
 */
public interface LoginService {

    /**
     * 登录页面
     *
     * @param context 上下文
     */
    void showLogin(Context context);

    /**
     * LoginSession.refreshAccessToken passes the current access token and the refresh token. The
     * outcome reaches loginCallback.
     */
    void refreshToken(Context context, String accessToken, String refreshToken, LoginSession.LoginCallback loginCallback);

    void showSmsLogin(Context context);

    void showForgotPassword(Context context);

    boolean hasPhoneBound(Context context);

    boolean isTestMode();

    String g();

    boolean isAutoLoginEnabled(Context context);

    void onLogout(Activity activity);

    ThirdPartyLogin getThirdPartyLogin();

    String getInfo(Context context);

    void showBindPhone(Context context);

    boolean isPrivacyAccepted(Context context);

    void showAccountVerify(Context context);

    boolean isOneKeyLoginAvailable(Context context);

    void saveUserInfo(Context context, String rechargeType);

    boolean isQqLoginSupported(Context context);

    void openCustomerService(Context context);

    /**
     * @param activity    上下文
     * @param requestCode 请求码
     */
    void openAgreement(Activity activity, int requestCode);

    /**
     * @param activity    上下文
     * @param imgPath     图片地址
     * @param requestCode 请求码
     */
    void openCropAvatar(Activity activity, String imgPath, int requestCode);

    /**
     * @param context     上下文
     * @param bindPhone   是否绑定手机号
     * @param requestCode 请求码
     */
    void openLoginForResult(Context context, boolean bindPhone, int requestCode);

    /**
     * @param context  上下文
     * @param jumpFlag 跳转标识
     */
    void showUserCenter(Context context, boolean jumpFlag);

    /**
     * Returns a map from package name to display name.
     */
    ArrayMap<String, String> getOtherApps(Context context);

    void prepareLogin(Context context);

    void showPasswordReset(Context context);
}
