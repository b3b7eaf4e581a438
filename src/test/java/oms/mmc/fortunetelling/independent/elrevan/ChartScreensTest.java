/*
 * A test application registers the pay manager, and before each test a person is saved through
 * ContactManager as the app saves one, then read back into a Person whose natal chart is built for
 * comparison. routed() opens the main screen, clicks a home item and returns the intent it
 * started, which open() then launches. Each test checks the screen's palaces against charts
 * rebuilt from the same person and date with drawnInCell. It then steps years, months or days, and
 * awaitShare polls until the share worker's chooser intent appears.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.drawn;
import static run.Screens.drawnInCell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talvavan.pay.model.RecordModel;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.LiuRiChart;
import elrevan.chart.ElrevanChartView;
import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.numerology.Lunar;

/**
 * The five chart screens opened from the main screen's home items (through FunctionJumpController's
 * routes) for a person saved the way the app saves one: each draws the palaces the engine computed
 * for that person, steps through years, months or days, and shares through the chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChartScreensTest.App.class)
public class ChartScreensTest {

    /** The registration the app's ElreVanApplication makes (that class is not in the build yet). */
    public static class App extends BaseElreVanApplication {
        @Override
        public void initServices() {
            super.initServices();
            // The pay manager is registered after the base services, so screens that ask for
            // payment find it.
            getAppServices().registerPay(ElreVanPayManager.class);
        }
    }

    private String personId;
    private Person person;
    private ElrevanChart chart;

    @Before
    public void person() {
        BaseElreVanApplication app = (BaseElreVanApplication) RuntimeEnvironment.getApplication();
        // Screens read the static instance, so it must point at this test's application before any
        // activity opens.
        BaseElreVanApplication.instance = app;
        // the share sound: a short clip the media player can prepare
        // FileProvider keeps each authority's roots in a static map; every test has its own cache dir
        clearFileProviderRoots();
        // Every data source reports a 50 ms clip, so the media player can prepare it whatever file
        // is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        RecordModel record = new RecordModel();
        record.setId("chart-1");
        record.setName("赵六");
        record.setGender("male");
        // A solar birth of 1990-05-20 10:30:00 in zone 8, written as year, month, day, hour,
        // minute and second with no separators.
        record.setBirthday("19900520103000");
        record.setCalendarType("solar");
        record.setTimezone("8");
        ContactManager.getInstance().saveRecord(record);
        personId = record.getId();
        // The person is read back through the contact store, so the chart is built from the same
        // conversion the screens use.
        person = ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(personId));
        chart = ElrevanChartBuilder.getInstance(app).buildChart(app, person.getLunar(), person.getGender());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs the work posted during setup, such as the first draw, before the test reads the
        // screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The intent the main screen's home item builds for the current person: the item's tag names
     * the module that FunctionJumpController routes.
     */
    private Intent routed(int homeItem, Class<? extends Activity> type) {
        ContactManager.getInstance().saveCurrentPersonId(personId);
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Clears what the main screen started while setting up, so the next started activity is
        // the one from the click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(homeItem).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Each natal palace's name (身 + first character on the 身宫) drawn in its own cell. */
    private void assertNatalPalaces(List<ShadowLegacyCanvas.TextHistoryEvent> texts, ElrevanChartView renderer) {
        assertTrue(drawnInCell(texts, "命宫", renderer, chart.getMingGongIndex()));
        for (int i = 0; i < 12; i++) {
            String name = chart.getPalace(i).getName();
            // On the 身宫 the label is 身 plus the first character of the name; elsewhere it is at
            // most the first two characters, so a two-character name stays whole.
            String label = i == chart.getShenGongIndex() ? "身" + name.charAt(0) : name.substring(0, Math.min(2, name.length()));
            assertTrue("palace " + i + " " + label, drawnInCell(texts, label, renderer, i));
        }
    }

    /** The share runs on a worker thread and ends in the system chooser. */
    private static Intent awaitShare(Activity activity) throws InterruptedException {
        // Polls for at most 200 rounds, each idling the main looper 20 ms and sleeping 10 ms of
        // real time for the worker thread. peek leaves the intent queued until a chooser is found,
        // and only then is it taken from the queue and returned.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no share intent");
    }

    private static void tap(View view, ElrevanChartView renderer, int index) {
        Point cell = renderer.getCellPosition(index);
        // The cell's centre pixel: grid coordinate times cell size plus half a cell.
        float x = cell.x * renderer.cellWidth + renderer.cellWidth / 2f;
        float y = cell.y * renderer.cellHeight + renderer.cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void natalChartShowsThePersonsPalacesAndOpensTheTappedPalacesAnalysis() throws Exception {
        MingPanActivity activity = open(MingPanActivity.class, routed(R.id.elrevan_plug_main_mingpan, MingPanActivity.class));

        // The screen's chart must have the same 命宫 as the one built from the saved person.
        assertEquals(chart.getMingGongIndex(), activity.chart.getMingGongIndex());
        assertNatalPalaces(drawn(activity.mingPanView), activity.renderer);

        // Tapping the 命宫 selects it, which makes the analysis button visible.
        tap(activity.mingPanView, activity.renderer, chart.getMingGongIndex());
        assertEquals(View.VISIBLE, activity.analysisButton.getVisibility());
        activity.analysisButton.performClick();
        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_top_liunian);
        Intent year = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiuNianActivity.class.getName(), year.getComponent().getClassName());
        // The year screen receives the person's id under person_id.
        assertEquals(personId, year.getStringExtra("person_id"));

        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_top_mingpan_share);
        awaitShare(activity);
    }

    @Test
    public void natalChartOpenedAfterAddingAPersonGoesOnToItsAnalysis() {
        // the intent AddPersonActivity builds after saving a person (action_sorce 1)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MingPanActivity.class);
        // Action source 1 makes the screen go on by itself to the analysis of position 0 for this
        // person.
        intent.putExtras(MingPanActivity.buildArguments(personId, 1));
        MingPanActivity activity = open(MingPanActivity.class, intent);

        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(personId, analysis.getStringExtra(MingPanAnalysisDetailActivity.EXTRA_ID));
        assertEquals(0, analysis.getIntExtra(MingPanAnalysisDetailActivity.EXTRA_POS, -1));
    }

    @Test
    public void analysisMenuHoldsTwelvePalaceCellsAndTheMastersPage() {
        MenuActivity activity = open(MenuActivity.class, routed(R.id.elrevan_plug_main_acticle, MenuActivity.class));

        // The action bar title is the person's name.
        assertEquals(person.getName(), activity.getSupportActionBar().getTitle().toString());
        GridView grid = activity.gridView;
        assertEquals(12, grid.getAdapter().getCount());
        String[] labels = activity.getResources().getStringArray(R.array.elrevan_plug_mingpan_menu_analysis);
        // The first cell's text must be the first label of the analysis menu array.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(labels[0], ((TextView) cell.findViewById(R.id.menu_item_txt)).getText().toString());

        grid.performItemClick(cell, 0, 0);
        assertEquals(MingPanAnalysisDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The masters button opens the same analysis detail screen as a grid cell.
        activity.dashiButton.performClick();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yearlyChartStepsYearByYear() throws Exception {
        LiuNianActivity activity = open(LiuNianActivity.class, routed(R.id.elrevan_plug_main_liunian, LiuNianActivity.class));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year screen opens on the current calendar year, and its button text is built from
        // that year.
        assertEquals(year, activity.selectedYear);
        assertEquals(activity.getString(R.string.elrevan_plug_liunian_year_yuncheng, year),
                activity.yunchengYearBtn.getText().toString());
        // Age is read from the adapter at the start, so each step can be checked against it.
        int age = activity.mingPanAdapter.age;
        View view = activity.findViewById(R.id.liunian_view);
        assertNatalPalaces(drawn(view), activity.mingPanAdapter);

        activity.nextYearBtn.performClick();
        assertEquals(year + 1, activity.selectedYear);
        assertEquals(age + 1, activity.mingPanAdapter.age);
        assertEquals(activity.getString(R.string.elrevan_plug_liunian_year_yuncheng, year + 1),
                activity.yunchengYearBtn.getText().toString());
        activity.preYearBtn.performClick();
        // Two steps back from year + 1 give year - 1, and the age drops by one for each year.
        activity.preYearBtn.performClick();
        assertEquals(year - 1, activity.selectedYear);
        assertEquals(age - 1, activity.mingPanAdapter.age);

        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_liunian_share);
        awaitShare(activity);
    }

    @Test
    public void aLockedYearOpensThePayDialogInsteadOfTheDetail() {
        LiuNianActivity activity = open(LiuNianActivity.class, routed(R.id.elrevan_plug_main_liunian, LiuNianActivity.class));
        // The current year's detail is locked, so the click shows the pay dialog and starts no
        // activity.
        activity.yunchengYearBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void monthlyChartDrawsTheMonthPalacesAndStepsByMonth() throws Exception {
        LiuYuePanActivity activity = open(LiuYuePanActivity.class,
                routed(R.id.elrevan_plug_main_life, LiuYuePanActivity.class));
        Lunar lunar = LunarCalendarHelper.toLunar(activity.date);
        String label = activity.yunChengDayButton.getText().toString();
        // The button label starts with the lunar year of the screen's date followed by 年.
        assertTrue(label, label.startsWith(lunar.getLunarYear() + "年"));
        assertMonthPalaces(activity.mingPanView, activity.pan, activity.date);

        Calendar before = (Calendar) activity.date.clone();
        activity.nextDayButton.performClick();
        // Only the direction is checked, because how far a step moves the date is left to the
        // screen.
        assertTrue(activity.date.after(before));
        assertMonthPalaces(activity.mingPanView, activity.pan, activity.date);
        activity.preDayButton.performClick();
        // One step forward and one back return the date to the lunar month it started in.
        assertEquals(LunarCalendarHelper.toLunar(before).getLunarMonth(),
                LunarCalendarHelper.toLunar(activity.date).getLunarMonth());

        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_liunian_share);
        awaitShare(activity);
    }

    /** The month and year palaces the engine computes for that date, each in its cell. */
    private void assertMonthPalaces(View view, ElrevanChartView renderer, Calendar date) {
        Lunar lunar = LunarCalendarHelper.toLunar(date);
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(RuntimeEnvironment.getApplication());
        // Rebuilds the year, month and day chain for the date's lunar year and date, just as the
        // screens do.
        LiuRiChart expected = builder.buildLiuRiChart(
                builder.buildLiuYueChart(builder.buildLiuNianChart(chart, lunar.getLunarYear()), lunar), lunar);
        List<ShadowLegacyCanvas.TextHistoryEvent> texts = drawn(view);
        assertTrue(drawnInCell(texts, "命宫", renderer, chart.getMingGongIndex()));
        for (int i = 0; i < 12; i++) {
            assertTrue("month palace " + i, drawnInCell(texts, expected.getLiuyuePalace(i).getName(), renderer, i));
            assertTrue("year palace " + i, drawnInCell(texts, expected.getLiunianPalace(i).getName(), renderer, i));
        }
    }

    private static String dayLabel(Activity activity, Calendar day) {
        // The label gets a one-based month, since Calendar months start at 0.
        return activity.getString(R.string.elrevan_plug_liuri_yuncheng, day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void dailyChartStepsDayByDay() throws Exception {
        LiuRiPanActivity activity = open(LiuRiPanActivity.class, routed(R.id.elrevan_plug_main_dayyuncheng, LiuRiPanActivity.class));
        Calendar today = (Calendar) activity.date.clone();
        // The day screen opens on today's date.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
        assertEquals(dayLabel(activity, today), activity.yunChengDayButton.getText().toString());
        assertMonthPalaces(activity.mingPanView, activity.pan, activity.date);

        Calendar next = (Calendar) today.clone();
        next.add(Calendar.DATE, 1);
        activity.nextDayButton.performClick();
        assertEquals(next.get(Calendar.DAY_OF_YEAR), activity.date.get(Calendar.DAY_OF_YEAR));
        assertEquals(dayLabel(activity, next), activity.yunChengDayButton.getText().toString());
        Calendar previous = (Calendar) today.clone();
        previous.add(Calendar.DATE, -1);
        activity.preDayButton.performClick();
        // Two steps back from tomorrow give yesterday; DAY_OF_YEAR is compared, so this check
        // assumes the three days share one year.
        activity.preDayButton.performClick();
        assertEquals(previous.get(Calendar.DAY_OF_YEAR), activity.date.get(Calendar.DAY_OF_YEAR));
        assertEquals(dayLabel(activity, previous), activity.yunChengDayButton.getText().toString());
        assertMonthPalaces(activity.mingPanView, activity.pan, activity.date);

        // Clicking the day button opens that day's fortune screen.
        activity.yunChengDayButton.performClick();
        Intent fortune = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyYunChengActivity.class.getName(), fortune.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_liunian_share);
        awaitShare(activity);
    }

    /**
     * Same reflective clear as in ChartViewsTest: FileProvider's static sCache is emptied so roots
     * from an earlier cache dir are not reused, and a reflection failure fails setUp as an
     * AssertionError.
     */
    static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
