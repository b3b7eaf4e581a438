package login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.await;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import account.login.LoginSession;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;


import java.util.List;

import login.core.AccountPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.independent.ziwei.SettingActivity;

import standin.AccountRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginSession.getInstance().clearSession(app);
    }

    private LoginDisplayActivity openLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("display_fragment_is_login", true);
        Intent intent = LoginDisplayActivity.createIntent(app, LoginFragment.class, bundle);
        ActivityController<LoginDisplayActivity> controller = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup();
        return controller.get();
    }

    private String loginWithCode(LoginDisplayActivity activity, String phone, boolean rightCode) throws InterruptedException {
        LoginFragment fragment = (LoginFragment) activity.getFragment();
        ((EditText) activity.findViewById(R.id.talvavan_login_phone_number_et)).setText(phone);
        fragment.sendCodeButton.performClick();
        await(() -> AccountRoutes.lastCode(phone) != null && !fragment.sendCodeButton.isEnabled());
        String code = AccountRoutes.lastCode(phone);
        fragment.virfyEditText.setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        ((CheckBox) activity.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        fragment.confirmButton.performClick();
        return code;
    }

    @Test
    public void phoneCodeLoginLogsInAndBroadcasts() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginDisplayActivity activity = openLogin();
        loginWithCode(activity, "13800000001", true);
        await(() -> LoginSession.getInstance().isLogin());
        // the settings screen follows the login broadcast: the login prompt gives way to the nickname
        String nickname = LoginSession.getInstance().getUserInFo().getNickName();
        await(() -> (nickname == null ? "" : nickname).equals(
                ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString()));

        assertEquals("13800000001", LoginSession.getInstance().getUserInFo().getPhone());
        assertNotNull(LoginSession.getInstance().getAccessToken());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("mmc.talvavan.login.action", last.getAction());
        assertEquals(1, last.getIntExtra("talvavan_login_type", 0));
        assertEquals(app.getPackageName(), last.getStringExtra("talvavan_login_pkg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginDisplayActivity activity = openLogin();
        loginWithCode(activity, "13800000002", false);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginSession.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginIsBlockedUntilPrivacyIsAccepted() {
        LoginDisplayActivity activity = openLogin();
        LoginFragment fragment = (LoginFragment) activity.getFragment();
        ((EditText) activity.findViewById(R.id.talvavan_login_phone_number_et)).setText("13800000003");
        fragment.confirmButton.performClick();
        assertEquals(app.getString(R.string.lingji_login_fragment_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSavesNicknameAndBirthdayThenLogoutClears() throws Exception {
        LoginDisplayActivity activity = openLogin();
        loginWithCode(activity, "13800000004", true);
        await(() -> LoginSession.getInstance().isLogin());
        String token = LoginSession.getInstance().getAccessToken();

        TalvavanUserInFo user = LoginSession.getInstance().getUserInFo();
        user.setNickName("紫微");
        user.setBirthday(631152000L);
        final TalvavanUserInFo[] saved = new TalvavanUserInFo[1];
        new AccountPresenter().saveUserInfo(activity, user, new AccountPresenter.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(TalvavanUserInFo info) {
                saved[0] = info;
            }

            @Override
            public void onUserInfoFailed() {
            }
        });
        await(() -> saved[0] != null);
        assertEquals("紫微", saved[0].getNickName());
        assertEquals(631152000L, saved[0].getBirthday());
        assertEquals("紫微", LoginSession.getInstance().getUserInFo().getNickName());
        // The saved copy survives a restart of the session.
        LoginSession.getInstance().init(app, false);
        assertEquals(631152000L, LoginSession.getInstance().getUserInFo().getBirthday());

        LoginSession.getInstance().restartLogin(app);
        assertFalse(LoginSession.getInstance().isLogin());
        assertNull(LoginSession.getInstance().getAccessToken());
        LoginSession.getInstance().init(app, false);
        assertFalse(LoginSession.getInstance().isLogin());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("talvavan_login_type", 0));
        assertNotNull(token);
    }
}
