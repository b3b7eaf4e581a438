package helper;

import com.velviria.talvavan.login.http.ThirdUserInFo;

/** Result of a third-party sign-in: the user, or null when it failed. */
public interface ThirdPartyListener {
    void onThirdPartyLogin(ThirdUserInFo info);
}
