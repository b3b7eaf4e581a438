package account.login;

import android.app.Activity;
import android.content.Context;

import q.ArrayMap;

import v9.ThirdPartyLogin;

/**
 * The implementation is installed through LoginSession.setService. LoginSession itself only calls
 * b, to refresh a token.
 */
public interface LoginService {

    /**
     * 登录页面
     *
     * @param context 上下文
     */
    void a(Context context);

    /**
     * LoginSession.refreshAccessToken passes the current access token as phone and the refresh
     * token as phoneToken. The outcome reaches loginCallback.
     */
    void b(Context context, String phone, String phoneToken, LoginSession.LoginCallback loginCallback);

    void c(Context context);

    void d(Context context);

    boolean e(Context context);

    boolean f();

    String g();

    boolean h(Context context);

    void i(Activity activity);

    ThirdPartyLogin k();

    String l(Context context);

    void m(Context context);

    boolean n(Context context);

    void o(Context context);

    boolean p(Context context);

    void q(Context context, String rechargeType);

    boolean r(Context context);

    void s(Context context);

    /**
     * @param activity    上下文
     * @param requestCode 请求码
     */
    void t(Activity activity, int requestCode);

    /**
     * @param activity    上下文
     * @param imgPath     图片地址
     * @param requestCode 请求码
     */
    void u(Activity activity, String imgPath, int requestCode);

    /**
     * @param context     上下文
     * @param bindPhone   是否绑定手机号
     * @param requestCode 请求码
     */
    void v(Context context, boolean bindPhone, int requestCode);

    /**
     * @param context  上下文
     * @param jumpFlag 跳转标识
     */
    void j(Context context, boolean jumpFlag);

    /**
     * Returns a map from package name to display name.
     */
    ArrayMap<String, String> w(Context context);

    void x(Context context);

    void y(Context context);
}
