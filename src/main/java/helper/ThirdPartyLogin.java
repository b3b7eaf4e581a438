/*
 * Starts a sign-in through one of five services; each method reports to the listener, which
 * receives null when the sign-in fails.
 */
package helper;

import android.app.Activity;

/** Sign-in through WeChat, QQ, Weibo, Google and Facebook. */
public interface ThirdPartyLogin {
    void loginWeixin(Activity activity, ThirdPartyListener listener);

    void loginQq(Activity activity, ThirdPartyListener listener);

    void loginWeibo(Activity activity, ThirdPartyListener listener);

    void loginGoogle(Activity activity, ThirdPartyListener listener);

    void loginFacebook(Activity activity, ThirdPartyListener listener);
}
