/*
 * Drives the login module's screens end to end: phone-code login from the settings screen, a wrong
 * code, the privacy checkbox, the new-password filter, profile edits with logout, and an avatar
 * upload. setUp starts the server the requests go to and clears the LoginSession singleton, so
 * each test begins logged out; the default time zone is saved when the test object is built and
 * restored afterwards. loginWithCode drives the login fragment's widgets in the order the screen
 * needs them, and await polls conditions that finish asynchronously. AccountRoutes is read back to
 * see which codes and profile fields reached the server.
 */
package login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.await;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import account.login.LoginSession;

import androidx.appcompat.app.AlertDialog;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.velviria.talvavan.login.view.EditNickNameView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.independent.ziwei.SettingActivity;
import oms.mmc.widget.LunarDateTimeView;

import standin.AccountRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Application app;
    /**
     * Captured when the test object is built, so the zone change in the profile test is undone by
     * restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // LoginSession is a singleton that outlives each test, so a session left by an earlier
        // test would make isLogin true from the start.
        LoginSession.getInstance().clearSession(app);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private LoginDisplayActivity openLogin() {
        Bundle bundle = new Bundle();
        // This flag, with LoginFragment as the fragment class, makes LoginDisplayActivity open on
        // the login form.
        bundle.putBoolean("display_fragment_is_login", true);
        Intent intent = LoginDisplayActivity.createIntent(app, LoginFragment.class, bundle);
        ActivityController<LoginDisplayActivity> controller = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Sends a code for the phone, then waits until the server has recorded one and the send button
     * is disabled. Only then does it type either the real code or a certain wrong one, accept the
     * privacy checkbox and confirm. It returns the code the server issued.
     */
    private String loginWithCode(LoginDisplayActivity activity, String phone, boolean rightCode) throws InterruptedException {
        LoginFragment fragment = (LoginFragment) activity.getFragment();
        ((EditText) activity.findViewById(R.id.talvavan_login_phone_number_et)).setText(phone);
        fragment.sendCodeButton.performClick();
        await(() -> AccountRoutes.lastCode(phone) != null && !fragment.sendCodeButton.isEnabled());
        String code = AccountRoutes.lastCode(phone);
        // The wrong code is 000000, unless the issued code happens to be 000000, in which case it
        // is 111111, so it never matches.
        fragment.virfyEditText.setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        ((CheckBox) activity.findViewById(R.id.talvavan_quick_checkbox)).setChecked(true);
        fragment.confirmButton.performClick();
        return code;
    }

    /** Logs in, then opens the profile screen from the settings entry, as a signed-in user does. */
    private LoginDisplayActivity openProfile(String phone) throws InterruptedException {
        // The settings screen is built before logging in and then clicked after login, when its
        // login entry leads to the profile rather than the login form.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        loginWithCode(openLogin(), phone, true);
        await(() -> LoginSession.getInstance().isLogin());
        settings.findViewById(R.id.elrevan_login).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, next).setup().get();
        // The profile fragment loads userInfo asynchronously; its fields are only filled once it
        // is non-null.
        await(() -> ((UserProfileFragment) activity.getFragment()).userInfo != null);
        return activity;
    }

    @Test
    public void phoneCodeLoginLogsInAndBroadcasts() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicked while logged out, the entry starts LoginDisplayActivity with the login form.
        settings.findViewById(R.id.elrevan_login).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, next).setup().get();
        loginWithCode(activity, "13800000001", true);
        await(() -> LoginSession.getInstance().isLogin());
        // the settings screen follows the login broadcast: the login prompt gives way to the nickname
        String nickname = LoginSession.getInstance().getUserInFo().getNickName();
        // A null nickname is compared as an empty string, since the TextView never holds null.
        await(() -> (nickname == null ? "" : nickname).equals(
                ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString()));

        assertEquals("13800000001", LoginSession.getInstance().getUserInFo().getPhone());
        assertNotNull(LoginSession.getInstance().getAccessToken());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be the login one, with type 1 and this app's package.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("mmc.talvavan.login.action", last.getAction());
        assertEquals(1, last.getIntExtra("talvavan_login_type", 0));
        assertEquals(app.getPackageName(), last.getStringExtra("talvavan_login_pkg"));
        // A successful login finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginDisplayActivity activity = openLogin();
        loginWithCode(activity, "13800000002", false);
        // The toast shows the message the server returned, and the screen stays open and logged
        // out.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginSession.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginIsBlockedUntilPrivacyIsAccepted() {
        LoginDisplayActivity activity = openLogin();
        LoginFragment fragment = (LoginFragment) activity.getFragment();
        ((EditText) activity.findViewById(R.id.talvavan_login_phone_number_et)).setText("13800000003");
        // Confirm is pressed with a phone number but without the checkbox.
        fragment.confirmButton.performClick();
        assertEquals(app.getString(R.string.lingji_login_fragment_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPastedNewPasswordKeepsItsFirst18LettersAndDigits() {
        Intent intent = LoginDisplayActivity.createIntent(app, ModifyPasswordFragment.class, null);
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        EditText password = ((ModifyPasswordFragment) activity.getFragment()).passwordEdit;
        // The 24-character paste loses its four spaces, leaving 20 letters, and only the first 18
        // (a to r) are kept.
        password.setText("abcd efgh ijkl mnop qrst");
        assertEquals("abcdefghijklmnopqr", password.getText().toString());
    }

    @Test
    public void profileScreenSavesNicknameAndBirthdayThenLogoutClears() throws Exception {
        // Shanghai is set before the profile opens, so the seconds computed below and the birthday
        // text the screen shows use the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        LoginDisplayActivity activity = openProfile("13800000004");
        UserProfileFragment profile = (UserProfileFragment) activity.getFragment();

        profile.nickNameLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The nickname editor is the first child of the AlertDialog's custom view container.
        EditNickNameView nameView = (EditNickNameView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        nameView.setName("紫微");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server's stored profile holds the new nickname.
        await(() -> "紫微".equals(AccountRoutes.profile("13800000004").get("nickname")));

        profile.birthdayLayout.performClick();
        LunarDateTimeView picker = profile.datePopupWindow.getDateView();
        // The picker takes 3 for March, while Calendar.set below needs the zero-based 2 for the
        // same month.
        picker.setDateTime(0, 1992, 3, 15, 6);
        assertTrue(profile.datePopupWindow.getPopupWindow().isShowing());
        picker.confirmButton.performClick();
        assertFalse(profile.datePopupWindow.getPopupWindow().isShowing());
        Calendar birth = Calendar.getInstance();
        birth.set(1992, 2, 15, 6, 0, 0);
        // Calendar.getInstance keeps the current milliseconds, and dividing by 1000 drops them.
        // The check then accepts any saved second within that minute, from 06:00:00 up to but not
        // including 06:01:00.
        long seconds = birth.getTimeInMillis() / 1000;
        await(() -> {
            Object saved = AccountRoutes.profile("13800000004").get("birthday");
            return saved instanceof Long && (Long) saved >= seconds && (Long) saved < seconds + 60;
        });
        // the server's answer carries no zone: the birthday shows in the device's
        await(() -> profile.birthdayText.getText().toString().startsWith("1992"));
        // The screen formats the birthday as year-month-day, then the hour followed by 时.
        assertEquals("1992-03-15 06时", profile.birthdayText.getText().toString());
        assertEquals("紫微", LoginSession.getInstance().getUserInFo().getNickName());

        profile.quitButton.performClick();
        assertFalse(LoginSession.getInstance().isLogin());
        assertNull(LoginSession.getInstance().getAccessToken());
        // Initialising the session again from storage must still give logged out, so the logout
        // reached stored state and not just memory.
        LoginSession.getInstance().init(app, false);
        assertFalse(LoginSession.getInstance().isLogin());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Logout sends a broadcast of type 2.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("talvavan_login_type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarPickedFromGalleryIsCroppedAndUploaded() throws Exception {
        LoginDisplayActivity activity = openProfile("13800000005");
        UserProfileFragment profile = (UserProfileFragment) activity.getFragment();
        // An 8 by 8 PNG in the cache dir serves both as the picked gallery image and as the
        // cropped result.
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.avatarLayout.performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the second list item makes the fragment start a pick-image activity for a
        // result.
        shadowOf(picker.getListView()).performItemClick(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning the file Uri leads the fragment to start the crop screen, which is
        // LoginDisplayActivity hosting CropAvatarFragment.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropAvatarFragment.class.getName(), crop.getStringExtra("display_fragment_class"));
        // The crop result gives the file path in ext_uri, and the fragment uploads that file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("ext_uri", picture.getPath()));

        // Waits until the server stored an avatar and the fragment's userInfo has picked it up,
        // then checks the two are equal.
        await(() -> AccountRoutes.profile("13800000005").get("avatar") != null && profile.userInfo.getAvatar() != null);
        assertEquals(AccountRoutes.profile("13800000005").get("avatar"), profile.userInfo.getAvatar());
        // a returning user's quit still logs out after the upload
        profile.quitButton.performClick();
        assertFalse(LoginSession.getInstance().isLogin());
    }
}
