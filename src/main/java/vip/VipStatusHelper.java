package vip;

import android.content.Context;

import account.login.LoginSession;

/**
 * The user's account state as the screens ask for it.
 */
public final class VipStatusHelper {

    private VipStatusHelper() {
    }

    /** True while a user is logged in. */
    public static boolean isLoggedIn(Context context) {
        return LoginSession.getInstance().isLogin();
    }
}
