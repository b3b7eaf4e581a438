/*
 * Robolectric tests that open the analysis detail activity, wait for its background analysis, then
 * inspect the pager page for the requested menu position. Each test first saves a person in the
 * ContactManager singleton, sometimes with bought services. It opens the screen through open(),
 * which keeps the ActivityController in a field so close() can tear it down after the test. The
 * checks cover chart texts, pay views, dialogs and the intents the screen starts. @Before also
 * points BaseElreVanApplication.instance at the Robolectric application, which code reading that
 * static field needs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.model.RecordModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.Star;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

/**
 * The analysis screen opened as MenuActivity opens it: an open palace shows the stars and texts of
 * the person's own chart, a locked palace shows the pay view, the master's tab scores each palace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MingPanAnalysisDetailActivityTest.App.class)
public class MingPanAnalysisDetailActivityTest {

    /** The registration the app's ElreVanApplication makes (that class is not in the build yet). */
    public static class App extends BaseElreVanApplication {
        @Override
        public void initServices() {
            super.initServices();
            // Runs the base registration first, then adds ElreVanPayManager as the pay
            // implementation on the same service registry.
            getAppServices().registerPay(ElreVanPayManager.class);
        }
    }

    private String personId;
    private ActivityController<MingPanAnalysisDetailActivity> controller;

    @Before
    public void person() {
        // Code that reads the static instance rather than its context gets this test's
        // application; it must be set before any record is saved or any screen opened.
        BaseElreVanApplication.instance = (BaseElreVanApplication) RuntimeEnvironment.getApplication();
        RecordModel record = new RecordModel();
        record.setId("analysis-1");
        record.setName("王五");
        record.setGender("male");
        record.setBirthday("19880312083000");
        record.setCalendarType("solar");
        record.setTimezone("8");
        // The record lives in the ContactManager singleton, so the activity finds it later by the
        // id passed as its extra.
        ContactManager.getInstance().saveRecord(record);
        personId = record.getId();
    }

    /** Destroyed as leaving it does, which empties the static fragment cache. */
    @After
    public void close() {
        // The controller is only set once a test reaches open(Intent); a test that fails earlier
        // leaves it null and there is nothing to destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the activity with the intent MenuActivity.startAnalysisDetail builds. */
    private MingPanAnalysisDetailActivity open(int position, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MingPanAnalysisDetailActivity.class);
        // The extras come from the activity's own newArguments, so the keys match what the screen
        // reads; the third argument is passed as false as stated.
        intent.putExtras(MingPanAnalysisDetailActivity.newArguments(position, id, false));
        return open(intent);
    }

    private MingPanAnalysisDetailActivity open(Intent intent) throws Exception {
        // setup() drives create, start and resume, so the analysis task has been submitted by the
        // time the loop below polls it.
        controller = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, intent).setup();
        MingPanAnalysisDetailActivity activity = controller.get();
        // the analysis runs on the activity's executor and posts to the main thread
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // analysisTask is null until the activity creates it, so both conditions are checked
            // before leaving the loop.
            if (activity.analysisTask != null && activity.analysisTask.isDone()) {
                break;
            }
            Thread.sleep(20);
        }
        // One more idle runs whatever the finished task posted to the main thread after isDone()
        // turned true; without it the page could still show its empty state.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** A male person born at the given solar time who bought the given services. */
    private static String savePerson(String id, String birthday, String... services) {
        RecordModel record = new RecordModel();
        record.setId(id);
        record.setName("赵六");
        record.setGender("male");
        record.setBirthday(birthday);
        record.setCalendarType("solar");
        record.setTimezone("8");
        // Each service name becomes one ServiceModel with order id "order-" plus the name and
        // empty JSON params; savePerson(id, birthday, "master") gives one service "master" with
        // order "order-master". No names give an empty list, a person who bought nothing.
        List<com.talvavan.pay.model.ServiceModel> bought = new ArrayList<>();
        for (String name : services) {
            com.talvavan.pay.model.ServiceModel service = new com.talvavan.pay.model.ServiceModel();
            service.setOrderId("order-" + name);
            service.setName(name);
            service.setParams(new com.google.gson.JsonObject());
            bought.add(service);
        }
        com.talvavan.pay.model.ResultModel<com.talvavan.pay.model.ServiceModel> list = new com.talvavan.pay.model.ResultModel<>();
        list.setList(bought);
        record.setServices(list);
        ContactManager.getInstance().saveRecord(record);
        return id;
    }

    private static View page(MingPanAnalysisDetailActivity activity, int position) {
        // The page must already be the current item, so this also checks that the position passed
        // to open() selected the right slot.
        int slot = MingPanAnalysisDetailActivity.positionToIndex(position);
        assertEquals(slot, activity.viewPager.getCurrentItem());
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + activity.viewPager.getId() + ":" + slot);
        assertNotNull(fragment);
        return fragment.getView();
    }

    private static String text(View page, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void openPalaceShowsTheStarsOfThePersonsChart() throws Exception {
        MingPanAnalysisDetailActivity activity = open(0, personId);
        Person person = activity.getPerson();
        // The chart is rebuilt here from the same person's lunar date and gender, so the expected
        // stars come from the chart code and are not written out.
        ElrevanChart chart = ElrevanChartBuilder.getInstance(activity).buildChart(activity, person.getLunar(), person.getGender());
        int palace = chart.getMingIndex();
        List<String> names = new ArrayList<String>();
        for (Star star : chart.getPalace(palace).getStars()) {
            // Stars of type 0 or 1 are the ones expected on the main-star line, joined by "、"
            // after "主星：".
            if (star.getType() <= 1) {
                names.add(star.getName());
            }
        }
        View page = page(activity, 0);
        String mainStars = text(page, R.id.elrevan_tv_analysis_zuxing);
        // With no such star in the palace, the screen is expected to fall back on the opposite
        // palace and mark it with "(借对宫)".
        if (names.isEmpty()) {
            assertTrue(mainStars, mainStars.endsWith("(借对宫)"));
        } else {
            assertEquals("主星：" + String.join("、", names), mainStars);
        }
        assertTrue(text(page, R.id.elrevan_tv_analysis_gongwei).startsWith("宫位：" + chart.getPalace(palace).getName()));
        String analysis = text(page, R.id.analysis_info_data_txt);
        assertTrue(analysis, analysis.startsWith("命宫主星："));
        assertTrue(analysis, analysis.contains("优点："));
        // An open palace shows no pay view, so the extra container stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.elrevan_plug_other_contair).getVisibility());
    }

    @Test
    public void fortunePalaceGivesAStarAtXianItsDimTextUnderSingleBrackets() throws Exception {
        // menu position 9 is the 福德 tab; 福德 lies at 未 with 天机 at 陷 (brightness 6)
        View page = page(open(9, savePerson("analysis-fude", "19501207123000")), 9);
        String analysis = text(page, R.id.analysis_info_data_txt);
        assertTrue(analysis, analysis.contains("天机落陷"));
        String stars = text(page, R.id.elrevan_plug_result_part2);
        // A star tag in single brackets passes; a doubled "【【" would mean the bracket was added
        // twice.
        assertTrue(stars, stars.contains("【"));
        assertFalse(stars, stars.contains("【【"));
    }

    @Test
    public void lockedPalaceShowsThePayView() throws Exception {
        // menu position 2 is 夫妻, which an unpaid person has not unlocked
        MingPanAnalysisDetailActivity activity = open(2, personId);
        View page = page(activity, 2);
        ViewGroup other = page.findViewById(R.id.elrevan_plug_other_contair);
        assertEquals(View.VISIBLE, other.getVisibility());
        assertNotNull(other.findViewById(R.id.elrevan_plug_analysis_pay));
        assertEquals(View.GONE, page.findViewById(R.id.analysis_info_title_view).getVisibility());
        ViewGroup tips = other.findViewById(R.id.elrevan_pay_tip_container);
        // One tip row is expected per entry of the elrevan_pay_content_hunyin string array.
        assertEquals(activity.getResources().getStringArray(R.array.elrevan_pay_content_hunyin).length, tips.getChildCount());
        // its button opens the pay dialog with the items on sale
        other.findViewById(R.id.elrevan_plug_analysis_pay).performClick();
        // The latest dialog is the one the click just opened; no other dialog is shown in this
        // test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView items = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        assertTrue(items.getAdapter().getCount() > 0);
    }

    @Test
    public void mastersTabScoresEachPalace() throws Exception {
        // the example person is open, as UnlockManager says
        ContactManager.getInstance().ensureExampleContact();
        MingPanAnalysisDetailActivity activity = open(12, "default_person_id");
        View page = page(activity, 12);
        ViewGroup items = page.findViewById(R.id.elrevan_plug_dashi_container);
        // At least 11 palace items are expected; the check allows more.
        assertTrue(items.getChildCount() >= 11);
        TextView first = items.getChildAt(0).findViewById(R.id.elrevan_plug_dashi_content);
        assertTrue(first.getText().toString(), first.getText().toString().contains("综合评分："));
        // The example person is open, so the master's pay view stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.elrevan_plug_pay_view_id).getVisibility());
    }

    @Test
    public void mastersScoreBandsMeet() throws Exception {
        // The bought "master" service unlocks the master's tab for this person.
        MingPanAnalysisDetailActivity activity = open(12, savePerson("analysis-master", "19600309193000", "master"));
        ViewGroup items = page(activity, 12).findViewById(R.id.elrevan_plug_dashi_container);
        String marriage = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // The loop keeps the last item whose title ends with "看夫妻"; if none matches, marriage
            // stays null and the final check throws instead of failing cleanly.
            if (text(items.getChildAt(i), R.id.elrevan_plug_dashi_title).endsWith("看夫妻")) {
                marriage = text(items.getChildAt(i), R.id.elrevan_plug_dashi_content);
            }
        }
        // 59.29 lies in the 40..60 band
        assertTrue(marriage, marriage.endsWith("\n综合评分：59.29%，平"));
    }

    @Test
    public void patternLineSeparatesOnlyItsOwnPatterns() throws Exception {
        // 命子 同阴, 辰 机梁: lucky patterns, then an unlucky one (命里逢空)
        MingPanAnalysisDetailActivity activity = open(0, savePerson("analysis-geju", "19500125010000"));
        View page = page(activity, 0);
        // Exact equality proves the unlucky 命里逢空 is kept off the lucky-pattern line rather than
        // appended to it.
        assertEquals("吉格：机月同梁格、月生沧海格、天乙拱命格", text(page, R.id.elrevan_plug_geju_jiju));
    }

    @Test
    public void wealthCardsReadTheirOwnPalaces() throws Exception {
        // 命亥: 巳 太阳化禄 is its opposite (迁移), 寅 七杀 its 田宅
        MingPanAnalysisDetailActivity activity = open(7, savePerson("analysis-wealth", "19900615140000", "fortune"));
        ViewGroup cards = page(activity, 7).findViewById(R.id.elrevan_plug_other_contair);
        // Card 0 is read as the wealth card and card 1 as the property card, so their order in the
        // container matters.
        String wealth = text(cards.getChildAt(0), R.id.analysis_info_data_txt);
        assertTrue(wealth, wealth.contains("太阳化禄，外出发展方面"));
        String property = text(cards.getChildAt(1), R.id.analysis_info_data_txt);
        assertTrue(property, property.contains("【七杀(田宅)】"));
    }

    @Test
    public void mastersTabIsLockedForAnUnpaidPerson() throws Exception {
        MingPanAnalysisDetailActivity activity = open(12, personId);
        View page = page(activity, 12);
        assertEquals(View.VISIBLE, page.findViewById(R.id.elrevan_plug_pay_view_id).getVisibility());
        // A locked master's tab shows its pay view and fills no palace items at all.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.elrevan_plug_dashi_container)).getChildCount());
    }

    @Test
    public void examplePersonGetsTheFloatButtonToAddOwnChart() throws Exception {
        // Earlier tests' float-button tasks (five seconds each) may still queue on AsyncTask's shared
        // serial executor; this screen's task runs beside them.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Creates the example contact stored under "default_person_id", which the next line opens.
        ContactManager.getInstance().ensureExampleContact();
        MingPanAnalysisDetailActivity activity = open(0, "default_person_id");
        // the button shows five seconds after the screen opens
        TextView button = null;
        // Up to 80 rounds of 100 ms real sleep plus 100 ms looper time, about 8 s, which covers
        // the 5 s delay and leaves room for earlier tests' queued tasks.
        for (int i = 0; i < 80 && button == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            button = activity.findViewById(R.id.mmc_float_tv);
        }
        assertNotNull(button);
        assertEquals("添加自己的命盘", button.getText().toString());
        button.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), main.getComponent().getClassName());
        assertEquals("add_person", main.getExtras().getString(MainActivityNew.EXTRA_OPEN_RULE));
        // Besides starting the main screen with the add_person rule, the click is expected to
        // finish this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webBridgeOpensTheHealthPalace() throws Exception {
        // the JS bridge's goto "ziweidoushu" type 1 opens menu position 5 for a person of one's own
        android.app.Activity web = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // gotoParams is itself a JSON string, so its inner quotes are escaped twice: gotoType 1,
        // controller "ziweidoushu", data "1".
        app.jsbridge.GotoJsCallJava.handleGoto("{\"gotoType\":1,\"controller\":\"ziweidoushu\",\"gotoParams\":\"{\\\"data\\\":\\\"1\\\"}\"}",
                web, ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(personId)));
        // The intent the bridge started from the plain host activity is reused to open the
        // analysis screen, as if the system had delivered it.
        MingPanAnalysisDetailActivity activity = open(shadowOf(web).getNextStartedActivity());
        View page = page(activity, 5);
        // 疾厄 is locked for an unpaid person
        assertEquals(View.VISIBLE, page.findViewById(R.id.elrevan_plug_other_contair).getVisibility());
        assertTrue(text(page, R.id.elrevan_tv_analysis_gongwei).startsWith("宫位：疾厄"));
    }

    @Test
    public void shareOffersTheAppThroughTheShareChooser() throws Exception {
        // the share sound is a short clip; the share file's provider roots are per test (see ChartScreensTest)
        ChartScreensTest.clearFileProviderRoots();
        // Every media source reports a 50 ms duration and no preparation delay, so the share sound
        // finishes quickly under the paused looper.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(50, 0));
        MingPanAnalysisDetailActivity activity = open(0, personId);
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(R.id.elrevan_plug_liunian_share);
        // True means the menu item was handled; the chooser is started later, which the loop below
        // waits for.
        assertTrue(activity.onOptionsItemSelected(item));
        Intent chooser = null;
        // Up to 200 rounds of 20 ms, about 4 s, until the screen starts its next activity.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its EXTRA_STREAM holds
        // the shared file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void boughtMarriageAnalysisShowsInsteadOfThePayView() throws Exception {
        RecordModel record = new RecordModel();
        record.setId("analysis-paid");
        record.setName("钱七");
        record.setGender("female");
        record.setBirthday("19920704213000");
        record.setCalendarType("solar");
        record.setTimezone("8");
        com.talvavan.pay.model.ServiceModel service = new com.talvavan.pay.model.ServiceModel();
        service.setOrderId("order-marriage");
        service.setName("marriage");
        service.setParams(new com.google.gson.JsonObject());
        com.talvavan.pay.model.ResultModel<com.talvavan.pay.model.ServiceModel> services = new com.talvavan.pay.model.ResultModel<>();
        // The single "marriage" service is what unlocks the 夫妻 palace (position 2) for this
        // person.
        services.setList(java.util.Collections.singletonList(service));
        record.setServices(services);
        ContactManager.getInstance().saveRecord(record);

        MingPanAnalysisDetailActivity activity = open(2, record.getId());
        View page = page(activity, 2);
        ViewGroup other = page.findViewById(R.id.elrevan_plug_other_contair);
        // Exactly one child means the bought analysis replaced the pay view instead of being added
        // next to it.
        assertEquals(1, other.getChildCount());
        assertEquals("夫妻分析", text(other, R.id.elrevan_plug_title_1));
        assertTrue(text(other, R.id.analysis_info_data_txt).contains("爱情观："));
        assertEquals(null, other.findViewById(R.id.elrevan_plug_analysis_pay));
    }
}
