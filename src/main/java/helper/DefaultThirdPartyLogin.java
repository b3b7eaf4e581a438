package helper;

import android.app.Activity;

/**
 * The third-party sign-in services can't be reached from this build: every sign-in reports
 * failure (no user) at once.
 */
public class DefaultThirdPartyLogin implements ThirdPartyLogin {
    @Override
    public void loginWeixin(Activity activity, ThirdPartyListener listener) {
        listener.onThirdPartyLogin(null);
    }

    @Override
    public void loginQq(Activity activity, ThirdPartyListener listener) {
        listener.onThirdPartyLogin(null);
    }

    @Override
    public void loginWeibo(Activity activity, ThirdPartyListener listener) {
        listener.onThirdPartyLogin(null);
    }

    @Override
    public void loginGoogle(Activity activity, ThirdPartyListener listener) {
        listener.onThirdPartyLogin(null);
    }

    @Override
    public void loginFacebook(Activity activity, ThirdPartyListener listener) {
        listener.onThirdPartyLogin(null);
    }
}
