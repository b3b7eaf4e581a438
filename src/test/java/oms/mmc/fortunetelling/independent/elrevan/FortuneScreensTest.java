/*
 * Opens the fortune screens with the argument bundles that their own factory methods build. What
 * the screens show is checked against values computed directly from the chart, scorer and lunar
 * helper classes. Each test first uploads a birth record through ContactRepository, waits with
 * await, and takes the returned id as the person; person turns an id back into a Person through
 * ContactManager. open builds an activity from an intent and then drains the main looper. Several
 * screens fill in later, so tests poll a field such as chart or liuYueResult before reading views.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.FakeStore;
import com.talvavan.pay.model.RecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.chart.ChartScorer;
import app.chart.SihuaScorer;
import app.xmldata.XmlResourceBase;
import app.xmldata.YearFortuneReader;
import elrevan.LiuNianChart;
import elrevan.Palace;
import elrevan.Star;
import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.fragment.LiuNianDetailFragment2016;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.numerology.Lunar;
import standin.StandInServer;
import standin.TestPayments;

/**
 * The fortune screens opened with the arguments their callers build, for a person added through
 * the record server: the yearly detail, the monthly fortune (locked and bought), the daily fortune
 * and the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Polls for up to 400 rounds, sleeping 20 ms and idling the main looper for 100 ms in each
     * round, so that background results can post back. If time runs out, the final assert fails
     * without a message.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Uploads a birth record as the add-person screen does; the record becomes the current person. */
    static String addPerson(String name, String gender, String birthday) throws InterruptedException {
        RecordModel record = new RecordModel();
        record.setName(name);
        record.setGender(gender);
        record.setBirthday(birthday);
        // Solar calendar type and a +8 timezone are fixed for every person these tests add.
        record.setCalendarType("solar");
        record.setTimezone("+8");
        record.setDefaultHour(false);
        AtomicReference<String> recordId = new AtomicReference<>();
        // The id is set by the upload callback, hence the AtomicReference read by the polling
        // lambda.
        ContactRepository.uploadRecord(record, recordId::set);
        await(() -> recordId.get() != null);
        return recordId.get();
    }

    static Person person(String id) {
        // Looks up the contact by id and converts it; nothing here checks whether the id exists.
        return ContactManager.getInstance().toPerson(ContactManager.getInstance().getContactById(id));
    }

    static <T extends Activity> T open(Class<T> screen, android.os.Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The bundle becomes the intent's extras, so the activity reads its arguments as it would
        // from a real caller.
        intent.putExtras(args);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Setup may post work to the main looper; idling here lets that work run before the test
        // reads views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // month is 1-based here and shifted for Calendar. The time is fixed at 09:00, while the
        // milliseconds keep their current value because the calendar is not cleared.
        calendar.set(year, month - 1, dayOfMonth, 9, 0, 0);
        return calendar;
    }

    private static Integer[] mainStars(Palace palace) {
        List<Integer> ids = new ArrayList<>();
        for (Star star : palace.getStars()) {
            // Keeps star ids from 0 to 13 inclusive, in the order getStars returns them.
            if (star.getId() >= 0 && star.getId() <= 13) {
                ids.add(star.getId());
            }
        }
        return ids.toArray(new Integer[0]);
    }

    @Test
    public void yearlyDetailShowsThePersonsYearPalaces() throws Exception {
        // The birthday string is year, month, day, hour, minute and second with no separators, as
        // RecordModel takes it.
        String id = addPerson("吴一", "male", "19850621103000");
        LiuNianDetailActivity2016 activity = open(LiuNianDetailActivity2016.class,
                LiuNianDetailActivity.createArguments(id, 2024));
        assertEquals("2024年流年运势", activity.getTitle().toString());
        // The detail screen has eight tabs, and the first is the overall year.
        assertEquals(8, activity.getSupportActionBar().getTabCount());
        assertEquals("流年总运", activity.getSupportActionBar().getTabAt(0).getText().toString());

        // page 0 is the year palace itself; its texts are those of its main stars (or of the
        // palace opposite when it has none)
        LiuNianChart chart = activity.getChart();
        assertEquals(2024, chart.getYear());
        // The expected text uses the main stars of the year palace, or of the palace six places on
        // when it has none. For example, palace 9 with no main stars falls back to (9 + 6) % 12 =
        // 3.
        int palace = chart.getYearPalaceIndex();
        Integer[] stars = mainStars(chart.getPalace(palace));
        if (stars.length == 0) {
            stars = mainStars(chart.getPalace((palace + 6) % 12));
        }
        // Sorting gives the key that XmlResourceBase.buildKey builds, and the next assertion
        // checks that the loaded entry's id equals it.
        Arrays.sort(stars);
        // The first entry that loadFortunes(0, stars) returns is the text expected on page 0.
        YearFortuneReader.YearFortune expected = new YearFortuneReader(context).loadFortunes(0, stars).get(0);
        assertEquals(XmlResourceBase.buildKey(stars), expected.id);

        // The pager adapter's fragment for page 0 must already have a view after open has idled
        // the looper.
        View page = activity.mPagerAdapter.getItem(0).getView();
        assertNotNull(page);
        assertEquals("流年总运", text(page, R.id.liunian_top_title));
        assertTrue(text(page, R.id.liunian_right_text).startsWith("流年命宫："));
        assertTrue(text(page, R.id.liunian_right_text).contains(expected.getStarName()));
        assertTrue(text(page, R.id.liunian_content_text).contains(expected.getText().trim()));
        // the 辅星 database: the texts of the auxiliary stars in the page's palace (擎羊 and 地劫 in
        // this 命宫), in traditional characters as the page asks for them
        assertEquals(View.VISIBLE, page.findViewById(R.id.liunian_fuxin_text).getVisibility());
        String fuxing = text(page, R.id.liunian_fuxin_text);
        assertTrue(fuxing, fuxing.startsWith("擎羊入命宮\n今年命宮見擎羊") && fuxing.contains("\n\n地劫入命宮\n"));

        // swiping to the second page selects the second tab
        activity.mViewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The tab selection follows the pager only after the looper has idled.
        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
        View love = activity.mPagerAdapter.getItem(1).getView();
        assertEquals("流年感情", text(love, R.id.liunian_top_title));
        // The second page's palace is two places back from the year palace, wrapping with
        // floorMod; for example, year palace 1 gives 11.
        assertEquals(LiuNianDetailFragment2016.computeGongIndex(chart, 1),
                Math.floorMod(palace - 2, 12));
    }

    @Test
    public void lockedMonthShowsTheSampleAndThePayDialog() throws Exception {
        String id = addPerson("郑二", "female", "19920203061500");
        Calendar may = day(2025, 5, 20);
        LiuYueYunChengActivity activity = open(LiuYueYunChengActivity.class, LiuYueYunChengActivity.buildArgs(id, may));
        // liuYueResult is filled in asynchronously, so nothing is read until it is non-null.
        await(() -> activity.liuYueResult != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sample_text).getVisibility());
        // For a month not yet bought, the screen shows the sample person, so the user info starts
        // with the sample's name rather than the added person's.
        assertTrue(activity.person.isSample());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.user_info).startsWith("李四"));

        activity.findViewById(R.id.pay_btn_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing pay opens the month dialog with the one-month price.
        assertEquals("￥25.0", text(dialog.getWindow().getDecorView(), R.id.liuyue_pay_one_month_money));
    }

    @Test
    @Config(shadows = FakeStore.ShadowBuilder.class, instrumentedPackages = "com.android.billingclient.api")
    public void boughtMonthShowsThePersonsFourCards() throws Exception {
        String id = addPerson("王三", "male", "19791130220000");
        Calendar may = day(2025, 5, 20);
        // The lunar date of the chosen day, used to check the monthly chart and the screens opened
        // later.
        Lunar lunar = LunarCalendarHelper.toLunar(may);
        // bought through the month dialog; the store's notice reaches the pay server
        TestPayments.markPaid(Purchases.buyMonths(person(id), may, R.id.liuyue_pay_three_month_lay));
        Purchases.fetchPerson(id);

        LiuYueYunChengActivity activity = open(LiuYueYunChengActivity.class, LiuYueYunChengActivity.buildArgs(id, may));
        await(() -> activity.liuYueResult != null);
        // Once the month is bought, the pay bar and the sample label are hidden, and the real
        // person is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.pay_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sample_text).getVisibility());
        assertEquals(id, activity.person.getId());
        assertEquals("王三　男", text(activity.getWindow().getDecorView(), R.id.user_info));
        assertEquals(lunar.getLunarMonth(), activity.chart.lunarMonth);

        // four cards; each bar runs up to the month score of its palace
        ViewGroup cards = activity.findViewById(R.id.liuyue_contain);
        // The container holds one card per palace that the month reading covers, four in all.
        assertEquals(4, cards.getChildCount());
        int[] results = new SihuaScorer(context, activity.chart).getResults();
        for (int i = 0; i < 4; i++) {
            int star = activity.scores[i];
            // The expected bar value blends the star score and the palace result 3:7 with integer
            // division, or uses the result alone when the star score is 0. For example, star 80
            // and result 60 give 80*3/10 + 60*7/10 = 24 + 42 = 66.
            int expected = star != 0 ? star * 3 / 10 + results[i] * 7 / 10 : results[i];
            ProgressBar bar = cards.getChildAt(i).findViewById(R.id.yue_item_progressBar);
            // The bars animate, so the test waits until each bar reaches its value. At least 1 is
            // expected, so a computed 0 shows as 1.
            await(() -> bar.getProgress() >= Math.max(1, expected));
            assertEquals(Math.max(1, expected), bar.getProgress());
            assertEquals(activity.getResources().getStringArray(R.array.elrevan_plug_liuyue_detail_title)[i],
                    text(cards.getChildAt(i), R.id.liunian_top_title));
        }
        // a card's palace shows the solar date on which its lunar month of the year starts
        int palace = activity.getGongIndex(activity.chart, 0);
        // A palace's lunar month counts from the chart's DouJun palace as floorMod(palace -
        // douJun, 12) + 1. For example, palace 2 with DouJun 5 gives 9 + 1 = 10, and the start is
        // day 1 of that month in the lunar year.
        Calendar start = LunarCalendarHelper.lunarToSolar(lunar.getLunarYear(),
                Math.floorMod(palace - activity.chart.getDouJunIndex(), 12) + 1, 1);
        // Formatted as month-day with no padding, such as 6-3, and searched among the texts drawn
        // in the first card's palace view.
        String date = (start.get(Calendar.MONTH) + 1) + "-" + start.get(Calendar.DAY_OF_MONTH);
        assertTrue(date, run.Screens.drawn(cards.getChildAt(0).findViewById(R.id.liunian_minggong)).stream()
                .anyMatch(e -> e.text.equals(date)));

        // the monthly chart opened for the bought month, now past, starts there and opens its fortune
        LiuYuePanActivity pan = open(LiuYuePanActivity.class, LiuYuePanActivity.newArgsFromCalendar(id, may));
        // The monthly chart's date must fall in the same lunar year and month as the bought day.
        assertEquals(lunar.getLunarYear() + "-" + lunar.getLunarMonth(), LunarCalendarHelper.toLunar(pan.date).getLunarYear() + "-"
                + LunarCalendarHelper.toLunar(pan.date).getLunarMonth());
        assertEquals(lunar.getLunarYear() + "年" + lunar.getLunarMonth() + "月运势", pan.yunChengDayButton.getText().toString());
        pan.yunChengDayButton.performClick();
        // The month fortune button starts LiuYueYunChengActivity.
        assertEquals(LiuYueYunChengActivity.class.getName(), shadowOf(pan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyFortuneShowsTheFiveScoresOfTheDay() throws Exception {
        String id = addPerson("冯四", "female", "19950708143000");
        Calendar date = day(2025, 9, 9);
        DailyYunChengActivity activity = open(DailyYunChengActivity.class,
                DailyYunChengActivity.createArgsFromCalendar(id, date));
        // The chart is built after setup, so the view texts are read only once it exists.
        await(() -> activity.chart != null);

        View root = activity.getWindow().getDecorView();
        assertTrue(text(root, R.id.day_person_info).startsWith("冯四　女　"));
        assertTrue(text(root, R.id.day_solar_today_date).startsWith("2025年9月9日"));
        // The day's palace index picks the earthly branch name from the di_zhi array.
        String branch = activity.getResources().getStringArray(R.array.oms_mmc_di_zhi)[activity.dailyData.getMingGongIndex()];
        assertEquals("今日命宫在" + branch, text(root, R.id.day_minggong_info));
        // the lunar date carries the lunar year, which starts at 正月初一, not at 立春
        DailyYunChengActivity newYear = open(DailyYunChengActivity.class,
                DailyYunChengActivity.createArgsFromCalendar(id, day(2023, 1, 22)));
        await(() -> newYear.chart != null);
        // The lunar year is named by its stem and branch and starts on the first day of the first
        // lunar month.
        assertEquals("癸卯年正月初一", text(newYear.getWindow().getDecorView(), R.id.day_lunar_today_date));

        Calendar at1 = day(2025, 9, 9);
        at1.set(Calendar.HOUR_OF_DAY, 1);
        // The expected scores are computed for 01:00 on the same day, with gender 0 and the
        // person's lunar birth data. The bars must match them in the order parents, wealth, life,
        // career, self.
        ChartScorer scorer = ChartScorer.create(context, 0, person(id).getLunar(), at1);
        int[] expected = {scorer.computeParentsScore(), scorer.computeWealthScore(), scorer.computeLifeScore(),
                scorer.computeCareerScore(), scorer.computeSelfScore()};
        ViewGroup top = activity.findViewById(R.id.day_data_container);
        for (int i = 0; i < 5; i++) {
            ProgressBar bar = top.getChildAt(i).findViewById(R.id.day_item_progressBar);
            int score = expected[i];
            // Each bar animates up to its score, so the test waits before comparing it exactly.
            await(() -> bar.getProgress() >= score);
            assertEquals(score, bar.getProgress());
        }
        // a score of 80 to 100 shows its word, as the other bands do
        activity.bindScore(activity.itemHolders[2], 90);
        assertEquals("大吉", text(top.getChildAt(2), R.id.day_item_jixiong_text));
        ViewGroup bottom = activity.findViewById(R.id.day_data_container2);
        assertEquals(5, bottom.getChildCount());
        // describeExtremes returns two parts joined by ~, and they fill the fourth and fifth
        // bottom rows.
        String[] extremes = scorer.describeExtremes().split("~");
        assertEquals(extremes[0], text(bottom.getChildAt(3), R.id.day_item_text));
        assertEquals(extremes[1], text(bottom.getChildAt(4), R.id.day_item_text));
        assertFalse(text(bottom.getChildAt(0), R.id.day_item_text).isEmpty());

        // the calendar menu item opens the month calendar for this person
        shadowOf(activity).clickMenuItem(R.id.elrevan_plug_menu_daily_liuri);
        // The calendar intent must carry the person's id as person_id.
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(YueLiActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(id, calendar.getStringExtra("person_id"));
    }

    @Test
    public void dailyFortuneShowsTheNewCurrentPersonsScoresOnReturn() throws Exception {
        String first = addPerson("冯四", "female", "19950708143000");
        String second = addPerson("陈七", "male", "19781203050000");
        DailyYunChengActivity activity = open(DailyYunChengActivity.class,
                DailyYunChengActivity.createArgsFromCalendar(first, day(2025, 9, 9)));
        await(() -> activity.chart != null);
        // another screen made the second person current; the daily screen is returned to
        ContactManager.getInstance().saveCurrentPersonId(second);
        // A cancelled result is passed in to simulate coming back to the screen after the current
        // person changed.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        await(() -> activity.chart != null);
        Calendar at1 = day(2025, 9, 9);
        at1.set(Calendar.HOUR_OF_DAY, 1);
        // The expected scorer uses the second person's own gender and lunar data, so equal arrays
        // show that the screen reloaded for the new current person.
        ChartScorer expected = ChartScorer.create(context, person(second).getGender(), person(second).getLunar(), at1);
        assertEquals(Arrays.toString(new int[] {expected.computeParentsScore(), expected.computeWealthScore(),
                        expected.computeLifeScore(), expected.computeCareerScore(), expected.computeSelfScore()}),
                Arrays.toString(new int[] {activity.chart.computeParentsScore(), activity.chart.computeWealthScore(),
                        activity.chart.computeLifeScore(), activity.chart.computeCareerScore(), activity.chart.computeSelfScore()}));
    }

    @Test
    public void calendarShowsTheMonthWithLunarDaysAndOpensTheDaysFortune() throws Exception {
        String id = addPerson("陈五", "male", "19880101080000");
        // With no date in its arguments, the calendar opens on the current month, as the title
        // check shows.
        YueLiActivity activity = open(YueLiActivity.class, YueLiActivity.createArguments(id));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.yueli_date_select_button)).getText().toString());

        // the 15th of the shown month, with its lunar day under the solar one
        int position = 7 + activity.getMonthStartOffset(activity.mYear, activity.mMonth) + 14;
        YueLiActivity.DayItem item = activity.mAdapter.getItem(position);
        assertEquals(15, item.day);
        Calendar fifteenth = Calendar.getInstance();
        // mMonth is 1-based, so Calendar gets mMonth - 1, and the lunar date is taken at 02:00.
        fifteenth.set(activity.mYear, activity.mMonth - 1, 15, 2, 0, 0);
        Lunar lunar = LunarCalendarHelper.toLunar(fifteenth);
        String[] lunarDays = activity.getResources().getStringArray(R.array.oms_mmc_lunar_day);
        // On the first day of a lunar month the cell shows the month name; on other days it shows
        // the day name at index lunarDay - 1.
        assertEquals(lunar.getLunarDay() == 1 ? Lunar.getLunarMonthString(activity, lunar) : lunarDays[lunar.getLunarDay() - 1],
                item.lunarText);

        // Called with null views and only the position, to select the 15th.
        activity.onItemClick(null, null, position, 0);
        assertTrue(((TextView) activity.findViewById(R.id.yueli_date_text)).getText().toString()
                .startsWith(lunar.getLunarYear() + "年"));
        activity.findViewById(R.id.yueli_yuncheng_button).performClick();
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyYunChengActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(id, daily.getStringExtra("person_id"));
        // The daily intent carries the day and a 1-based month as monthOfYear, equal to mMonth.
        assertEquals(15, daily.getIntExtra("day", -1));
        assertEquals(activity.mMonth, daily.getIntExtra("monthOfYear", -1));

        // the day chart button opens the selected day's chart
        activity.findViewById(R.id.yueli_paipan_button).performClick();
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiuRiPanActivity.class.getName(), chart.getComponent().getClassName());
        // The bundles are compared through toString, so their keys and values must match what
        // newArgsFromDate builds.
        assertEquals(LiuRiPanActivity.newArgsFromDate(id, activity.mYear, activity.mMonth, 15).toString(),
                chart.getExtras().toString());

        // the next month button moves the grid on by one month
        activity.findViewById(R.id.yueli_next_button).performClick();
        // After next, mMonth is one ahead of the current month, and December wraps to January, so
        // a shown 1 is checked against 12.
        assertEquals(activity.mMonth == 1 ? 12 : activity.mMonth - 1, now.get(Calendar.MONTH) + 1);
    }

    @Test
    public void yearButtonOpensTheDetailWhenUnlockedAndThePayDialogWhenLocked() throws Exception {
        String id = addPerson("何九", "female", "19830412051500");
        LiuNianActivity locked = open(LiuNianActivity.class, LiuNianActivity.newArguments(id));
        // For a locked year, openYear shows the pay dialog and starts no activity.
        locked.openYear(2024);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(locked).getNextStartedActivity());

        // the example person is open: the year detail starts with the year and the person
        ContactManager.getInstance().ensureExampleContact();
        // The example contact is found by scanning every contact for its example flag; if several
        // match, the last one wins.
        String example = null;
        for (com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper contact
                : ContactManager.getInstance().getAllContacts()) {
            if (contact.getIsExample()) {
                example = contact.getContactId();
            }
        }
        LiuNianActivity open = open(LiuNianActivity.class, LiuNianActivity.newArguments(example));
        // The example person's year is open, so openYear starts the detail screen, which is then
        // built from that same intent.
        open.openYear(2024);
        Intent detail = shadowOf(open).getNextStartedActivity();
        assertEquals(LiuNianDetailActivity2016.class.getName(), detail.getComponent().getClassName());
        LiuNianDetailActivity2016 screen = Robolectric.buildActivity(LiuNianDetailActivity2016.class, detail).setup().get();
        assertEquals("2024年流年运势", screen.getTitle().toString());
        assertEquals(2024, screen.getChart().getYear());
    }

    @Test
    public void dailyRatingPromptAtTheBottomAsksSignedInUsersOnly() throws Exception {
        account.login.LoginSession session = account.login.LoginSession.getInstance();
        // The session is cleared and the static shown flag reset, so a prompt from earlier tests
        // cannot carry over.
        session.clearSession(context);
        app.chart.RatingPrefs.shown = false;
        String id = addPerson("沈十", "male", "19910101120000");
        Calendar date = day(2025, 9, 10);
        DailyYunChengActivity guest = open(DailyYunChengActivity.class, DailyYunChengActivity.createArgsFromCalendar(id, date));
        await(() -> guest.chart != null);
        ((oms.mmc.fortunetelling.independent.elrevan.view.BottomScrollView) guest.findViewById(R.id.elrevan_day_content))
                .onOverScrolled(0, 200, false, true);
        // For a guest the rating tip must not be up: there is no dialog, a dialog without the tip
        // view, or one that is not showing.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.elrevan_wuxingpingjia_tip_text) == null || !latest.isShowing());
        guest.finish();

        // A saved token and user info make the session signed in; the finally block clears them
        // for later tests.
        session.saveToken(context, "{}", new com.velviria.talvavan.login.http.TokenModel());
        session.saveUserInfo(context, "{}", new com.velviria.talvavan.login.http.TalvavanUserInFo());
        try {
            // The flag is reset again because the guest screen ran first in this test.
            app.chart.RatingPrefs.shown = false;
            DailyYunChengActivity signedIn = open(DailyYunChengActivity.class, DailyYunChengActivity.createArgsFromCalendar(id, date));
            await(() -> signedIn.chart != null);
            ((oms.mmc.fortunetelling.independent.elrevan.view.BottomScrollView) signedIn.findViewById(R.id.elrevan_day_content))
                    .onOverScrolled(0, 200, false, true);
            Dialog prompt = ShadowDialog.getLatestDialog();
            // For a signed-in user, scrolling past the bottom shows the rating prompt with its tip
            // text.
            assertTrue(prompt.isShowing());
            assertEquals(signedIn.getString(R.string.elrevan_plug_fankui_pingjia_tips),
                    text(prompt.getWindow().getDecorView(), R.id.elrevan_wuxingpingjia_tip_text));
            // once per screen: a second scroll to the bottom asks nothing more
            prompt.findViewById(R.id.elrevan_plug_wuxingpingjia_colse_btn).performClick();
            assertFalse(prompt.isShowing());
            ((oms.mmc.fortunetelling.independent.elrevan.view.BottomScrollView) signedIn.findViewById(R.id.elrevan_day_content))
                    .onOverScrolled(0, 300, false, true);
            // After the prompt is closed, another scroll to the bottom creates no new dialog, so
            // the latest dialog is still the prompt.
            assertEquals(prompt, ShadowDialog.getLatestDialog());
        } finally {
            session.clearSession(context);
        }
    }
}
