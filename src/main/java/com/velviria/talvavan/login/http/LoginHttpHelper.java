package com.velviria.talvavan.login.http;

import android.content.Context;

import account.login.LoginSession;

public class LoginHttpHelper {
    /** Puts a newly bound phone into the signed-in user and its saved copy. */
    public static void updatePhone(Context context, String phone) {
        TalvavanUserInFo user = LoginSession.getInstance().getUserInfo();
        if (user != null) {
            user.setPhone(phone);
            LoginSession.getInstance().saveUserInfo(context, TalvavanHttpUtils.toJson(user), user);
        }
    }
}
