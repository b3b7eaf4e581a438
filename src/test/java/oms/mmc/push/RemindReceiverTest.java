/*
 * Calls RemindReceiver.remind and onReceive against Robolectric's shadow AlarmManager and inspects
 * the alarm left scheduled: its type, repeat interval, first trigger time and the receiver its
 * PendingIntent targets. One test schedules an alarm and then cancels it through the isOpen extra;
 * another shows that a clock-change broadcast schedules the alarm again.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The push reminder's alarm, as the splash starts it ({@code RemindReceiver.remind(this, new Intent())}). */
@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {
    private static final long MINUTE = 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AlarmManager; Robolectric gives each test a fresh application,
     * so alarms set in one test do not carry into the next.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void splashSchedulesAnHourlyWakeUpOfTheReceiverHalfAnHourAhead() {
        long before = System.currentTimeMillis();
        RemindReceiver.remind(context, new Intent());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Accepts 60 minutes plus or minus 3, that is 3,420,000 to 3,780,000 ms.
        assertTrue(alarm.getIntervalMs() >= 57 * MINUTE && alarm.getIntervalMs() <= 63 * MINUTE);
        // The first trigger must fall within one minute of before plus 30 minutes; with before =
        // 0, any trigger strictly between 29 and 31 minutes passes.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 30 * MINUTE) < MINUTE);
        // The intent saved in the alarm's PendingIntent; its component must name RemindReceiver,
        // so the alarm wakes the receiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RemindReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void closedPushCancelsTheAlarm() {
        RemindReceiver.remind(context, new Intent());
        // An isOpen extra equal to FLAG_PUSH_CLOSE makes remind cancel the alarm that the previous
        // call scheduled, leaving none.
        RemindReceiver.remind(context, new Intent().putExtra("isOpen", RemindReceiver.FLAG_PUSH_CLOSE));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void clockChangeSchedulesTheAlarmAgain() {
        new RemindReceiver().onReceive(context, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.getNextScheduledAlarm().getType());
    }
}
