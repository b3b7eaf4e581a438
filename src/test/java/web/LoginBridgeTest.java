package web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import account.login.LoginServiceImpl;
import account.login.LoginSession;

import app.jsbridge.LoginJsCallJava;

import com.talvavan.pay.PayActivity;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import login.ui.LoginFragment;

import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.WebIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    @Test
    public void thePagesLoginCallOpensTheLoginScreenAndNoUserIsGivenToThePage() throws Exception {
        String url = StandInServer.start() + "/web/bridge?product=102630003";
        LoginSession.getInstance().setService(new LoginServiceImpl());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        MMCJsCallJava bridge = new MMCJsCallJava(new LoginJsCallJava(host, PayActivity.class, new WebView(host), params));

        assertEquals("{}", bridge.getUserInfo());
        bridge.MMCLogin(WebBrowserActivityTest.argument(ActionBarBrowerTest.get(url), "MMCLogin"));
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginDisplayActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), login.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
    }
}
