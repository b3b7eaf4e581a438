/*
 * Robolectric test of SettingActivity, opened from the main screen's settings button: the
 * signed-out header and the intent each entry starts. setUp clears the login session, launches the
 * app, taps settings and builds SettingActivity from the started intent. The learning hall test
 * shows that picking a child shows its analysis and picking another hides it, and the last test
 * writes an online-config entry to show the follow row. click taps a view and returns the next
 * started intent, and nextStarted idles the looper first.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.login.LoginSession;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity;
import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import run.AppLauncher;

/** The settings screen, opened from the main screen, and what each of its entries opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The settings screen built in setUp from the intent the main screen started.
     */
    private Activity settings;

    @Before
    public void openFromMainScreen() throws Exception {
        // the session is process-wide: start signed out whatever an earlier test did
        LoginSession.getInstance().clearSession(RuntimeEnvironment.getApplication());
        Activity main = AppLauncher.launch();
        main.findViewById(R.id.elrevan_main_setting).performClick();
        Intent next = nextStarted();
        // Checks the main screen really started settings before that intent is used to build it.
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    @Test
    public void showsLoginPromptWhenSignedOut() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.elrevan_plug_setting_login_tips),
                ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());
        // With no online config stored, the follow row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.elrevan_plug_setting_follow_wechat).getVisibility());
    }

    @Test
    public void loginEntryOpensLoginPage() {
        assertEquals("com.velviria.talvavan.login.ui.LoginDisplayActivity", click(R.id.elrevan_login).getComponent().getClassName());
    }

    @Test
    public void orderEntriesOpenQueryPageAndOrderList() {
        Intent query = click(R.id.ll_order_query);
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity", query.getComponent().getClassName());
        assertEquals("oms.mmc.fortunetelling.independent.ziwei.activity.BaZiOrderActivity",
                click(R.id.ll_my_order).getComponent().getClassName());
    }

    @Test
    public void aboutAndAnnouncementOpenTheirPagesWithTitles() {
        Intent about = click(R.id.elrevan_plug_setting_about_us);
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower", about.getComponent().getClassName());
        // About and announcement both start ActionBarBrower; they differ in URL path and title
        // extra.
        assertTrue(about.getDataString().endsWith("/Index/aboutus"));
        assertEquals(settings.getString(R.string.elrevan_plug_setting_about_us), about.getStringExtra("title"));
        Intent notice = click(R.id.elrevan_plug_setting_main_zhe);
        assertTrue(notice.getDataString().endsWith("/Index/pronouncement"));
        assertEquals(settings.getString(R.string.elrevan_plug_setting_main_zhe), notice.getStringExtra("title"));
    }

    @Test
    public void reminderEntryOpensReminderSettings() {
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.YunChengSettingActivity",
                click(R.id.elrevan_plug_setting_notify).getComponent().getClassName());
    }

    @Test
    public void rateEntryOffersMarketChooser() {
        Intent chooser = click(R.id.elrevan_plug_setting_pinfen);
        // Rating is offered through a chooser whose wrapped intent is the market link for this
        // package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
    }

    @Test
    public void feedbackEntryOpensFeedbackScreen() {
        assertEquals("oms.mmc.fortunetelling.independent.elrevan.ElreVanFeedBackActivity",
                click(R.id.elrevan_plug_setting_feelback).getComponent().getClassName());
    }

    @Test
    public void learningHallOpensAndShowsOneTopicAtATime() {
        Intent intent = click(R.id.elrevan_plug_setting_xuetang);
        assertEquals(XueTangActivity.class.getName(), intent.getComponent().getClassName());
        XueTangActivity hall = Robolectric.buildActivity(XueTangActivity.class, intent).setup().get();
        ExpandableListView list = hall.findViewById(R.id.xuetang_expandablelist_view);
        // Six topic groups in the hall's list.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        // Picks child 0 of group 1; the view and id arguments are not needed for this.
        hall.onChildClick(list, null, 1, 0, 0);
        // The detail for group 1 child 0 is the first entry of the zhuxing detail array.
        String detail = hall.getResources().getStringArray(R.array.elrevan_plug_zhuxing_detail)[0];
        // Built with no view to reuse, so the child view reflects the hall's current choice.
        View child = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        TextView analysis = child.findViewById(R.id.xuetang_child_analysis_text);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertEquals(detail, analysis.getText().toString());
        hall.onChildClick(list, null, 1, 1, 0);
        child = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        // Picking child 1 hides child 0's analysis: one topic at a time.
        assertEquals(View.GONE, child.findViewById(R.id.xuetang_child_analysis_text).getVisibility());
    }

    @Test
    public void followWechatRowShowsWhenOnlineConfigHasIt() {
        // The online config lives in a preferences file named after the product id; the entry's
        // JSON gives the switch, titles and URLs for the follow row.
        settings.getSharedPreferences("online_config_" + BaseElreVanPayVersionManager.ELREVAN_PRODUCT_ID, 0).edit()
                .putString("CNV117SettingFollowWechat",
                        "{\"isOpenUrl\":true,\"titles\":[\"紫微公众号\"],\"openUrls\":[\"https://weixin.example/follow\"]}")
                .commit();
        // A new settings screen reads the stored config during setup, which settings from setUp
        // had already done without it.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.elrevan_plug_setting_follow_wechat).getVisibility());
        assertEquals("紫微公众号", ((TextView) again.findViewById(R.id.tv_wechat)).getText().toString());
        again.findViewById(R.id.elrevan_plug_setting_follow_wechat).performClick();
        Intent chooser = nextStarted();
        // The follow row starts a chooser wrapping a view intent for the configured URL.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://weixin.example/follow", view.getDataString());
    }

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    /**
     * Idles first so posted starts have happened, then takes the next intent, or null when none
     * was started.
     */
    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
