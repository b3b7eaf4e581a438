/*
 * Extends the payment JavaScript bridge with login features for web pages. MMCLogin sends the user
 * to the user center when a LoginSession is authenticated, or to the login screen otherwise, and
 * getUserInfo returns the signed-in profile and token as JSON.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import account.login.LoginSession;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import webcore.PayJsCallJava;

import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

public class LoginJsCallJava extends PayJsCallJava {
    public LoginJsCallJava(Activity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        // Fills the inherited fields directly so subclasses such as GotoJsCallJava can use
        // activity and webView.
        this.activity = activity;
        this.payActClass = payActClass;
        this.webView = webView;
        this.intentParams = intentParams;
    }

    /**
     * js调用登陆
     */
    @Override
    public void MMCLogin(String jsonStr) {
        super.MMCLogin(jsonStr);
        if (LoginSession.getInstance().isAuthenticated()) {
            LoginSession.getInstance().getService().showUserCenter(activity, false);
        } else {
            LoginSession.getInstance().getService().showLogin(activity);
        }
    }


    /**
     * js调用获取用户信息
     */
    @Override
    public JSONObject getUserInfo() {
        // Not signed in gives an empty object; a failure partway through keeps the keys already
        // added. Both "username" and "nickname" carry the nickname.
        final JSONObject jsonObject = new JSONObject();
        LoginSession loginSession = LoginSession.getInstance();
        if (loginSession.isAuthenticated()) {
            TalvavanUserInFo ui = loginSession.getUserInfo();
            try {
                jsonObject.put("userid", ui.getUserId());
                jsonObject.put("username", ui.getNickName());
                jsonObject.put("nickname", ui.getNickName());
                jsonObject.put("birthday", ui.getBirthday());
                jsonObject.put("country", ui.getArea());
                jsonObject.put("email", ui.getEmail());
                jsonObject.put("avatar", ui.getAvatar());
                jsonObject.put("marriagestatus", ui.getMarried());
                jsonObject.put("mobilephone", ui.getPhone());
                jsonObject.put("score", ui.getScore());
                jsonObject.put("sex", ui.getGender());
                jsonObject.put("workstatus", ui.getWorkStatus());
                jsonObject.put("token", loginSession.getAccessToken2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
