/*
 * Daily reminder that shows one notification a day with the chosen person's chart scores.
 * onReceive checks the enable flag, resolves the person and skips if a notice already went out
 * today. Otherwise it either notifies or sets the next alarm from the stored hour and minute. Each
 * schedule replaces a single RTC_WAKEUP alarm with request code 100 that repeats hourly, so later
 * firings reach onReceive again and the last-notify date check stops a second notice that day.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import app.chart.ChartScorer;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

/**
 * 描述 每日运势、流年运势定时发送通知
 */
public class ElreVanRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ElreVanRemindPrefs.isRemindEnabled(context)) {
            return;
        }

        String personId = ElreVanRemindPrefs.getRemindPersonId(context);
        // An empty stored person id falls back to the current contact; only a null from that
        // lookup stops the reminder.
        if (TextUtils.isEmpty(personId)) {
            personId = ElreVanRemindPrefs.getCurrentContactId(context);
        }
        if (personId == null) {
            return;
        }

        int hour = ElreVanRemindPrefs.getRemindHour(context);
        int minute = ElreVanRemindPrefs.getRemindMinute(context);


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int calendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        int calendarMinute = calendar.get(Calendar.MINUTE);

        // getLastNotifyTime returns -1 when nothing was ever sent, which skips the same-day check.
        long lastNotifyTime = ElreVanRemindPrefs.getLastNotifyTime(context);
        /*如果上次通知时间不为-1,则说明发生过通知,那么就和当前日历比较是否是同一天 */
        if (lastNotifyTime != -1) {
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastNotifyTime);
            int lastYear = lastCalendar.get(Calendar.YEAR);
            int lastMonth = lastCalendar.get(Calendar.MONTH);
            int lastDay = lastCalendar.get(Calendar.DAY_OF_MONTH);
            // Both sides use Calendar's zero-based month field, so no offset is needed.
            if (year == lastYear && lastMonth == month && day == lastDay) {
                /*如果是同一天的在上次通知,则取消本次*/
                scheduleNextDay(context);

                return;
            }
        }


        // With the default 8:00: a firing at 8:00 notifies in the first branch and one at 8:15 in
        // the second. At 9:05 the third branch only schedules tomorrow, and at 7:30 the last sets
        // an alarm for 8:00 today. A firing in a later hour than the set one never notifies that
        // day.
        if (calendarHour == hour && calendarMinute == minute) {
            /*到达设定时间,发送通知*/
            handleRemind(context, personId);
        } else if ((calendarHour == hour) && calendarMinute > minute) {
            /*时间相等,分钟时间流逝,那么就发送通知*/
            handleRemind(context, personId);
        } else if (calendarHour >= hour && !(calendarHour == hour && calendarMinute < minute)) {
            /*已过设定时间,定时到明天*/
            scheduleNextDay(context);
        } else {
            /*小于点钟间,或者时间相等,但是分钟时间小于点钟的时间,那么就发送当前时间的定时器*/
            scheduleToday(context);
        }
    }

    public static void handleRemind(Context context, String personId) {
        // The time is saved before the notice is shown, so the date check in onReceive blocks a
        // repeat firing the same day even if showNotification returns early.
        ElreVanRemindPrefs.setLastNotifyTime(context, System.currentTimeMillis());
        showNotification(context, personId);
        scheduleNextDay(context);
    }

    public static void sendRemindBroadcast(Context context) {
        Intent intent = new Intent(context, ElreVanRemindReceiver.class);
        // Explicit broadcast to this receiver, which then runs the same checks as an alarm firing.
        context.sendBroadcast(intent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ElreVanRemindReceiver.class);
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the same component and request code 100 as scheduleAlarm, so this matches and
            // cancels the pending alarm.
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        am.cancel(sender);
    }

    public static void scheduleToday(Context context) {


        int hour = ElreVanRemindPrefs.getRemindHour(context);
        int minute = ElreVanRemindPrefs.getRemindMinute(context);

        Calendar calendar = Calendar.getInstance();
        // Seconds are set to zero; milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        scheduleAlarm(context, calendar.getTimeInMillis());
    }

    public static void scheduleAlarm(Context context, long startTime) {
        // 取消当前的定时器
        cancelAlarm(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ElreVanRemindReceiver.class);
        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // After startTime the alarm repeats every hour until it is replaced. If startTime has
        // already passed, the platform fires it promptly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_HOUR, sender);
    }

    public static void scheduleNextDay(Context context) {


        int hour = ElreVanRemindPrefs.getRemindHour(context);
        int minute = ElreVanRemindPrefs.getRemindMinute(context);

        Calendar calendar = Calendar.getInstance();
        // The day is added first so Calendar rolls month and year; for example the last day of a
        // month becomes the 1st of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        scheduleAlarm(context, calendar.getTimeInMillis());
    }


    public static void showNotification(Context context, String personId) {
        // If ContactManager cannot turn the contact into a Person, the method ends without a
        // notice, even though handleRemind has already stored the time.
        ContactWrapper person = ContactManager.getInstance().getContactById(personId);
        Person info = ContactManager.getInstance().toPerson(person);
        if (info == null) {
            return;
        }

        PendingIntent pendingIntent;

        Intent intent = new Intent(context, MainActivityNew.class);
        intent.putExtra("notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ElreVanRemindPrefs.KEY_NOTIFY_PERSON_ID, personId);

        String name = info.getName();
        // Scores are computed for the current date from the person's gender and lunar data, and
        // each one is shown as a percentage.
        ChartScorer scorer = ChartScorer.create(context, info.getGender(), info.getLunar(), Calendar.getInstance());
        int self = scorer.computeSelfScore();
        int parents = scorer.computeParentsScore();
        int wealth = scorer.computeWealthScore();
        int life = scorer.computeLifeScore();
        int career = scorer.computeCareerScore();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String contentTitle = context.getString(R.string.elrevan_plug_yuncheng_notify_title, name);
        String strContent1 = context.getString(R.string.elrevan_plug_yuncheng_notify_content1);
        String strContent2 = context.getString(R.string.elrevan_plug_yuncheng_notify_content2);
        String strContent3 = context.getString(R.string.elrevan_plug_yuncheng_notify_content3);
        String strContent4 = context.getString(R.string.elrevan_plug_yuncheng_notify_content4);
        String strContent5 = context.getString(R.string.elrevan_plug_yuncheng_notify_content5);
        // The title gets one colour and each score is green, with labels between them and "、"
        // separators; only the last score has no separator after it.
        builder.append(colorText(contentTitle, 0xFFC16847));
        builder.append(strContent1).append(colorText(self + "%", 0xFF6ABB00)).append("、");
        builder.append(strContent2).append(colorText(parents + "%", 0xFF6ABB00)).append("、");
        builder.append(strContent3).append(colorText(wealth + "%", 0xFF6ABB00)).append("、");
        builder.append(strContent4).append(colorText(life + "%", 0xFF6ABB00)).append("、");
        builder.append(strContent5).append(colorText(career + "%", 0xFF6ABB00));

        int requestCode = 111;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // With FLAG_UPDATE_CURRENT and the fixed request code 111, the latest personId extra
            // replaces the one in any earlier pending intent for the same activity.
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 2019 means cancel plus notify keep at most one daily notice.
        // ElreVanRemindReceiverUser uses 2020, so the two never replace each other.
        int id = 2019;
        manager.cancel(id);
        Notification notification;
        // On Android 8.0 and above the base notification comes from NotificationCompat on the
        // channel; older versions start from a bare Notification. In both cases the fields below
        // are then set directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "com.oms.everyday.notify";
            notification = ElreVanNotifyCompat.createNotification(context, channelId);
        } else {
            notification = new Notification();
        }
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.elrevan_plug_ic_launcher;
        notification.contentIntent = pendingIntent;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.elrevan_plug_yuncheng_notify_layout);
        notification.contentView.setTextViewText(R.id.push_content, builder);

        String channeId = "com.oms.everyday.notify";
        String channelName = "每日提醒";
        // The channel is created before notify because Android 8.0 and above need it to exist when
        // the notice is posted.
        ElreVanNotifyCompat.createDefaultChannel(manager, channeId, channelName);
        manager.notify(id, notification);
    }

    public static SpannableString colorText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after this piece from taking its colour.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
