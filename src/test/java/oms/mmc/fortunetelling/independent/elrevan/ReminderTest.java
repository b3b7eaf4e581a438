/*
 * Drives the daily reminder and the follow-up push receivers under Robolectric, reading the
 * results from the shadowed NotificationManager, AlarmManager and broadcast list. The reminder
 * test picks a person and a time on YunChengSettingActivity, then delivers the last sent broadcast
 * to ElreVanRemindReceiver by hand. It compares the notification text with ChartScorer scores
 * computed the same way. The push tests backdate PushPrefs times and call
 * ElreVanRemindReceiverUser.onReceive directly. Reminder notifications are looked up by id 2019
 * and push notifications by id 2020. The helpers addPerson, open, await, person and text come from
 * FortuneScreensTest.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static oms.mmc.fortunetelling.independent.elrevan.FortuneScreensTest.addPerson;
import static oms.mmc.fortunetelling.independent.elrevan.FortuneScreensTest.await;
import static oms.mmc.fortunetelling.independent.elrevan.FortuneScreensTest.open;
import static oms.mmc.fortunetelling.independent.elrevan.FortuneScreensTest.person;
import static oms.mmc.fortunetelling.independent.elrevan.FortuneScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.chart.ChartScorer;
import app.chart.PushPrefs;
import kotlin.Unit;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import oms.mmc.fortunetelling.independent.ziwei.PushActivity;
import standin.StandInServer;

/**
 * The daily reminder from its setting screen to the notification and the screen it opens, and
 * the follow-up pushes of ElreVanRemindReceiverUser landing on the push screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The Robolectric application, used by all helpers; shadowOf(context) records the broadcasts
     * the code under test sends.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Started once for the class; the added persons and fetched records all go through it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Returns the notification held by the shadow manager under that id, or null when none was
     * posted, which the assertNull checks rely on.
     */
    private Notification posted(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Applies the notification's RemoteViews to get a real view, so the text of R.id.push_content
     * can be read as it would be shown.
     */
    private String shown(Notification notification) {
        View view = notification.contentView.apply(context, null);
        return text(view, R.id.push_content);
    }

    /**
     * Builds every adapter row fresh and keeps the last one whose name text matches, returning
     * null when none does. Callers click on the result directly, so the name must be in the list.
     */
    private static View row(ListView list, String name) {
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (text(item, R.id.item_name_text).equals(name)) {
                row = item;
            }
        }
        return row;
    }

    @Test
    public void reminderAtTheSetTimePostsThePersonsScoresAndOpensTheMainScreen() throws Exception {
        // Two persons are added so the later re-pick can show that the notice follows the chosen
        // person.
        String id = addPerson("褚六", "male", "19900520103000");
        String other = addPerson("沈九", "female", "19950101080000");
        YunChengSettingActivity setting = open(YunChengSettingActivity.class, new android.os.Bundle());
        ListView list = setting.findViewById(R.id.yuncheng_listview);
        // The list fills asynchronously; the wait ends once at least one row exists, before names
        // are looked up.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // pick the person, then set the time to now: the setting sends its broadcast to the receiver
        row(list, "褚六").findViewById(R.id.item_top_layout).performClick();
        // Clicking a row's top layout stores that person's id as the reminder person in
        // ElreVanRemindPrefs.
        assertEquals(id, ElreVanRemindPrefs.getRemindPersonId(context));
        // the alarm below must fire within the hour it is set for
        if (Calendar.getInstance().get(Calendar.MINUTE) == 59 && Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            // From 59:50 onward the sleep moves now into the next hour. For example, at 10:59:55
            // it ends near 11:00:06, so the hour read below and the alarm's hour are both 11.
            Thread.sleep(11 * 1000L);
        }
        Calendar now = Calendar.getInstance();
        // Setting the current hour and minute updates the label and sends the broadcast read
        // below. The label is zero-padded, so 9:05 shows as "09 : 05".
        setting.onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(String.format("%02d : %02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                text(setting.getWindow().getDecorView(), R.id.yuncheng_time_text));
        // The last recorded broadcast is taken, the one sent by onTimeSet above.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(ElreVanRemindReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("oms.mmc.fortunetelling.ACTION_ELREVAN_YUNCHENG", broadcast.getAction());

        // the alarm fires: one notification for today with the five scores of today
        new ElreVanRemindReceiver().onReceive(context, broadcast);
        Notification notification = posted(2019);
        assertNotNull(notification);
        // The expected scores are recomputed with ChartScorer for today and the person's lunar
        // data, so no fixed numbers appear. The five values in the message come from five scorer
        // methods in this exact pairing, which must match the receiver's.
        ChartScorer scorer = ChartScorer.create(context, 1, person(id).getLunar(), Calendar.getInstance());
        assertEquals("褚六的今日运势：综合" + scorer.computeSelfScore() + "%、爱情" + scorer.computeParentsScore()
                        + "%、事业" + scorer.computeWealthScore() + "%、财运" + scorer.computeLifeScore()
                        + "%、健康" + scorer.computeCareerScore() + "%",
                shown(notification));
        // the next fire is tomorrow at the set time
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The earliest pending alarm must keep the set hour and lie at least 23 hours minus 2
        // minutes ahead. That is 82,800,000 - 120,000 = 82,680,000 ms after now.
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(next);
        assertEquals(now.get(Calendar.HOUR_OF_DAY), tomorrow.get(Calendar.HOUR_OF_DAY));
        assertTrue(next > System.currentTimeMillis() + 23 * 3600 * 1000L - 120 * 1000L);

        // tapping it opens the main screen with the person whose fortune it shows
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved intent is what the PendingIntent would start: MainActivityNew, with the
        // notification flag and the person id as extras.
        assertEquals(MainActivityNew.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("notification", false));
        assertEquals(id, tap.getStringExtra("yuncheng_notify_person_id_new"));
        // the main screen makes them the current person and opens the day chart
        oms.mmc.fortunetelling.independent.elrevan.order.ContactManager.getInstance().resetCurrentPersonId();
        // Building with the tap intent lets setup() run the screen's start-up with those extras.
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, tap).setup().get();
        assertEquals(id, oms.mmc.fortunetelling.independent.elrevan.order.ContactManager.getInstance().getCurrentPersonId());
        // getNextStartedActivity returns, and removes, the first activity the main screen started.
        Intent dayChart = shadowOf(main).getNextStartedActivity();
        assertEquals(LiuRiPanActivity.class.getName(), dayChart.getComponent().getClassName());

        // a second fire the same day posts nothing new
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications are cancelled first, so the null below proves the second fire on the same
        // day posted nothing, rather than finding the first notice.
        new ElreVanRemindReceiver().onReceive(context, broadcast);
        assertNull(posted(2019));

        // another person picked and the time set again: the new notice opens that person
        row(list, "沈九").findViewById(R.id.item_top_layout).performClick();
        Calendar again = Calendar.getInstance();
        // The time is set again after the re-pick so the receiver runs after the new choice; the
        // earlier broadcast intent is reused.
        setting.onTimeSet(null, again.get(Calendar.HOUR_OF_DAY), again.get(Calendar.MINUTE));
        new ElreVanRemindReceiver().onReceive(context, broadcast);
        assertEquals(other, shadowOf(posted(2019).contentIntent).getSavedIntent().getStringExtra("yuncheng_notify_person_id_new"));
    }

    @Test
    public void switchedOffTheReminderPostsNothing() throws Exception {
        addPerson("卫七", "female", "19930303030000");
        YunChengSettingActivity setting = open(YunChengSettingActivity.class, new android.os.Bundle());
        // With one person added, clicking the checkbox turns the reminder off; both the pref and
        // the hidden list reflect it.
        setting.mEnableCheckBox.performClick();
        assertFalse(ElreVanRemindPrefs.isRemindEnabled(context));
        assertEquals(View.GONE, setting.findViewById(R.id.yuncheng_listview).getVisibility());
        Calendar now = Calendar.getInstance();
        // Setting a time while switched off and firing with a plain intent must still post nothing
        // under id 2019.
        setting.onTimeSet(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        new ElreVanRemindReceiver().onReceive(context, new Intent(context, ElreVanRemindReceiver.class));
        assertNull(posted(2019));
    }

    @Test
    public void secondDayPushForAnUnpaidPersonLandsOnThePushScreen() throws Exception {
        // The fetch callback sets this flag and returns Unit.INSTANCE, because it is a Kotlin
        // function type.
        boolean[] fetched = new boolean[1];
        String id = addPerson("蒋八", "male", "19870917190000");
        ContactRepository.fetchAllRecords(records -> {
            fetched[0] = true;
            return Unit.INSTANCE;
        });
        await(() -> fetched[0]);
        // the upload made them the current person; fetching kept the example beside them
        PushPrefs.putTime(context, "nopay", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);

        // The "nopay" time backdated by 2 * 24 * 3600 * 1000 = 172,800,000 ms puts the person at
        // day 2. The broadcast sent here is then read back and delivered to a new receiver by
        // hand.
        ElreVanRemindReceiverUser.sendUserRemindBroadcast(context);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(ElreVanRemindReceiverUser.class.getName(), broadcast.getComponent().getClassName());
        new ElreVanRemindReceiverUser().onReceive(context, broadcast);

        Notification notification = posted(2020);
        assertNotNull(notification);
        String message = shown(notification);
        // The message is passed as the assertion text, so a failure shows what was posted.
        assertTrue(message, message.startsWith("蒋八，"));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getStringExtra("yuncheng_notify_person_id_new"));
        String type = tap.getStringExtra("push_action_type");
        // Either action type is accepted, so the test does not fix which screen the day-2 push
        // picks.
        assertTrue(type.equals("push_action_tianpan") || type.equals("push_action_liunian"));
        // the next push is armed a week on
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Six days is 518,400,000 ms; a trigger beyond that shows the next push is set about a
        // week on.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);

        // the push screen shows that person's name and their scores of today
        PushActivity push = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
        // The summary fills asynchronously; the wait ends once the text is non-empty.
        await(() -> !text(push.getWindow().getDecorView(), R.id.main_yuncheng_text).isEmpty());
        // The expected scores use today at hour 1, and the screen's text must contain exactly
        // these values.
        Calendar at1 = Calendar.getInstance();
        at1.set(Calendar.HOUR_OF_DAY, 1);
        ChartScorer scorer = ChartScorer.create(context, 1, person(id).getLunar(), at1);
        String summary = text(push.getWindow().getDecorView(), R.id.main_yuncheng_text);
        assertTrue(summary, summary.startsWith("蒋八,命宫在"));
        assertTrue(summary, summary.contains("爱情" + scorer.computeParentsScore() + "%; 事业" + scorer.computeWealthScore() + "%"));
        assertTrue(summary, summary.contains("财运" + scorer.computeLifeScore() + "%; 健康" + scorer.computeCareerScore() + "%"));
        assertEquals(View.GONE, push.findViewById(R.id.main_yuncheng_progressbar).getVisibility());
        // Runs what is still queued on the main looper before the next section changes prefs.
        ShadowLooper.idleMainLooper();

        // a week on (the day-2 notice still shown) another unpaid person is current: the day-7 push
        // opens them, on the screen its message names
        String other = addPerson("杨十", "female", "19910611060000");
        // The push time backdated one day and "nopay" seven days set up the day-7 push. The day-2
        // notice is not cancelled, so posted(2020) returns the newer notice, which replaces it
        // under the same id.
        PushPrefs.putTime(context, PushPrefs.pushTimeKey, System.currentTimeMillis() - 24 * 3600 * 1000L);
        PushPrefs.putTime(context, "nopay", System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
        new ElreVanRemindReceiverUser().onReceive(context, broadcast);
        message = shown(posted(2020));
        tap = shadowOf(posted(2020).contentIntent).getSavedIntent();
        assertEquals(other, tap.getStringExtra("yuncheng_notify_person_id_new"));
        // The action type must match the screen the message names: a message containing 流年 opens
        // push_action_liunian, any other opens push_action_tianpan.
        assertEquals(message.contains("流年") ? "push_action_liunian" : "push_action_tianpan", tap.getStringExtra("push_action_type"));

        // 30 days on (across a month end, unless today is the 31st) the day-30 push comes and arms 30 more
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelAll, the non-null check below can only see a notice from this fire.
        PushPrefs.putTime(context, PushPrefs.pushTimeKey, System.currentTimeMillis() - 24 * 3600 * 1000L);
        PushPrefs.putTime(context, "nopay", System.currentTimeMillis() - 30 * 24 * 3600 * 1000L);
        new ElreVanRemindReceiverUser().onReceive(context, broadcast);
        assertNotNull(posted(2020));
        // Twenty-nine days is 2,505,600,000 ms; a next alarm beyond it shows about 30 more days
        // were armed.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 29 * 24 * 3600 * 1000L);
    }

    @Test
    public void secondDayPushWithNoPersonYetOpensAddPerson() throws Exception {
        // a first start: only the example person is there
        oms.mmc.fortunetelling.independent.elrevan.order.ContactManager.getInstance().ensureExampleContact();
        // Exactly one contact, the example, is a first-start state with no person of the user's
        // own.
        assertEquals(1, oms.mmc.fortunetelling.independent.elrevan.order.ContactManager.getInstance().getAllContacts().size());
        // The "nouser" time backdated two days selects the day-2 push for a user without a person.
        PushPrefs.putTime(context, "nouser", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        new ElreVanRemindReceiverUser().onReceive(context, new Intent(context, ElreVanRemindReceiverUser.class));
        Notification notification = posted(2020);
        assertNotNull(notification);
        String[] words = context.getResources().getStringArray(R.array.elrevan_push_words_part1);
        String message = shown(notification);
        // The message must be one of the first two entries of elrevan_push_words_part1, so either
        // entry is accepted.
        assertTrue(message, message.equals(words[0]) || message.equals(words[1]));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // With no person yet, tapping the notice leads to adding one.
        assertEquals(AddPersonActivity.class.getName(), tap.getComponent().getClassName());
    }
}
