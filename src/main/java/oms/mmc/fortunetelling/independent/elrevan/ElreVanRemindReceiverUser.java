/*
 * Follow-up push flow driven by contacts and payment state. onReceive honours the shared enable
 * flag and calls handleUserCheck, which runs at most once a day unless the broadcast carries the
 * add-person action. handleUserCheck classifies the contacts as nouser, nopay or payed and passes
 * that state, with its offer day from PushPrefs, to pushByState. pushByState acts only for offer
 * days 0, 2, 7 and 30: it sends a push for the last three and sets the next alarm 2, 7 or 30 days
 * ahead. Alarms repeat hourly after they start, and the once-a-day check absorbs the extra
 * firings.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.chart.PushPrefs;
import app.lunar.DebugConfig;
import oms.mmc.util.RandomUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayData;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.PushActivity;

/**
 * Sends follow-up pushes by state: "nouser", "nopay" or "payed". It uses its own alarm and
 * notification slots, separate from ElreVanRemindReceiver.
 */
public class ElreVanRemindReceiverUser extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        new StringBuilder().append("action:").append(action);

        // Reads the same enable key as ElreVanRemindPrefs.isRemindEnabled, with the same default
        // true. Both must change together.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("yuncheng_notify_enable_key", true)) {
            return;
        }

        // 处理用户平台
        handleUserCheck(context, intent);
    }


    public static void sendRemindBroadcast(Context context) {
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        context.sendBroadcast(intent);
    }

    public static void sendUserRemindBroadcast(Context context) {
        sendRemindBroadcast(context);
    }

    public static void sendAddPersonBroadcast(Context context, String cmtId) {
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        // The add-person action lets handleUserCheck run even if it already ran today.
        intent.setAction("add_person_action");
        context.sendBroadcast(intent);
    }


    /**
     * Same component and request code 100 as scheduleAlarm here. The component differs from
     * ElreVanRemindReceiver, so the two alarms don't cancel each other.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        am.cancel(sender);
    }


    public static String formatTimeMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return formatCalendar(calendar);
    }

    public static String formatCalendar(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: month index 0 prints as 1.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        // Fields are not zero-padded, so 8:05:09 prints as 8:5:9.
        return String.format("时间:%d-%d-%d %d:%d:%d", y, m, d, h, mi, s);
    }

    public static void scheduleAlarm(Context context, long startTime) {
        // 取消当前的定时器
        cancelAlarm(context);
        if (DebugConfig.DEBUG) {
            new StringBuilder().append("User 用户下次通知时间::").append(formatTimeMillis(startTime));
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);


        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // After startTime the alarm fires every hour until it is cancelled or replaced by the next
        // scheduling call.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_HOUR, sender);
    }

    public static void scheduleAfterDays(Context context, int dayInMonth) {
        Calendar calendar = Calendar.getInstance();
        // Unlike the daily reminder, this keeps the current time of day: called at 14:20 with 2,
        // it sets the alarm for 14:20 two days later.
        calendar.add(Calendar.DAY_OF_MONTH, dayInMonth);
        scheduleAlarm(context, calendar.getTimeInMillis());
    }

    public static void handleUserCheck(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        long timeMillis = PushPrefs.getPushTime(context);
        Calendar calendarTimeMillis = Calendar.getInstance();
        calendarTimeMillis.setTimeInMillis(timeMillis);
        int ty = calendarTimeMillis.get(Calendar.YEAR);
        int tm = calendarTimeMillis.get(Calendar.MONTH);
        int td = calendarTimeMillis.get(Calendar.DAY_OF_MONTH);

        String actionID = intent.getAction();
        // -1 is treated as no push recorded yet. Otherwise a second run on the same calendar day
        // returns early, except for the add-person action.
        if (timeMillis != -1 && !"add_person_action".equals(actionID)) {
            /*今天已经处理过,则不再重复处理*/
            if (ty == year && tm == month && td == day) {
                return;
            }
        }
        // The run is recorded before any of the early returns below, so a day with an empty
        // current id or no candidate still counts as handled.
        PushPrefs.recordPushTime(context);


        // The persons are the contacts (the example contact among them).
        List<Person> allPersons = new ArrayList<>();
        for (ContactWrapper contact : ContactManager.getInstance().getAllContacts()) {
            allPersons.add(ContactManager.getInstance().toPerson(contact));
        }
        // With zero or one person the nouser state is used and no payment check runs.
        if (allPersons.size() < 2) {
            pushByState(context, PushPrefs.getOfferDay(context, "nouser"), "nouser", null);
            return;
        }

        // The last two entries of PAY_KEY_ITEMS are not checked; with six keys, only indices 0 to
        // 3 are tested.
        int payKeyLength = PayData.PAY_KEY_ITEMS.length - 2;
        boolean isPay = false;
        boolean hasNoPay = false;
        boolean hasCurrentNopay = false;
        Person mNopayPerson = null;
        String currentPersonId = ElreVanRemindPrefs.getCurrentContactId(context);

        if (TextUtils.isEmpty(currentPersonId)) {
            return;
        }
        // Example contacts are skipped. A person counts as paid as soon as one checked key is
        // paid.
        for (Person person : allPersons) {
            if (person.isSample()) {
                continue;
            }
            for (int i = 0; i < payKeyLength; i++) {
                isPay = person.isPayItem(PayData.PAY_KEY_ITEMS[i]);
                if (isPay) {
                    break;
                }
            }
            /*如果当前的用户提醒,则发送到当前的用户*/

            String id = person.getId();
            // An unpaid current person gets the nopay push at once, which ends the scan. Other
            // unpaid persons are remembered, and the last one seen stays in mNopayPerson.
            if (id.equals(currentPersonId) && !isPay) {
                hasCurrentNopay = true;
                pushByState(context, PushPrefs.getOfferDay(context, "nopay"), "nopay", person);
                break;
            } else if (!isPay) {
                hasNoPay = true;
                mNopayPerson = person;
            }
        }
        // isPay here holds the result for the last person the loop examined.
        if (mNopayPerson == null && !isPay) {
            return;
        }
        // Unpaid non-current persons get the nopay push only when no push went to the current
        // person.
        if (hasNoPay && !hasCurrentNopay) {
            pushByState(context, PushPrefs.getOfferDay(context, "nopay"), "nopay", mNopayPerson);
        }
        // payed is used only when no unpaid non-current person was found.
        if (isPay && !hasNoPay) {
            pushByState(context, PushPrefs.getOfferDay(context, "payed"), "payed", null);
        }
    }

    public static void pushByState(Context context, int dayInMonth, String state, Person person) {
        // The tag joins state and day, so nopay with day 7 gives "nopay7". Only the day-0 branch
        // checks the tag, so day 0 acts once per state while the flag stays set. Any other day, or
        // day 0 with the flag already set, does nothing and sets no new alarm.
        String tag = state + dayInMonth;
        boolean isTag = PushPrefs.isFlagSet(context, tag);
        new StringBuilder().append("用戶檔案狀態：").append(state).append("相關的天數：").append(dayInMonth).append(" tag  ").append(isTag);
        if (dayInMonth == 0 && !isTag) {
            PushPrefs.setFlag(context, tag);
            scheduleAfterDays(context, 2);
            PushPrefs.putTime(context, state, System.currentTimeMillis());
        } else if (dayInMonth == 2) {
            PushPrefs.setFlag(context, tag);
            sendPushMessage(context, state, dayInMonth, person);
            scheduleAfterDays(context, 7);
            PushPrefs.putTime(context, state, System.currentTimeMillis());
        } else if (dayInMonth == 7) {
            PushPrefs.setFlag(context, tag);
            sendPushMessage(context, state, dayInMonth, person);
            scheduleAfterDays(context, 30);
            PushPrefs.putTime(context, state, System.currentTimeMillis());
        } else if (dayInMonth == 30) {
            PushPrefs.setFlag(context, tag);
            sendPushMessage(context, state, dayInMonth, person);
            // Day 30 reschedules 30 days ahead without storing a new time.
            scheduleAfterDays(context, 30);
        }
    }

    // 发送推送
    public static void sendPushMessage(Context context, String state, int dayInMonth, Person person) {
        int index;
        // RandomUtil.nextInt(200) values of 100 or more pick the second message and action, lower
        // values pick the first. Each word array therefore needs at least two entries.
        if (RandomUtil.nextInt(200) >= 100) {
            index = 1;
        } else {
            index = 0;
        }
        if (state.equals("nouser")) {
            String[] words = context.getResources().getStringArray(R.array.elrevan_push_words_part1);
            String message = words[index];
            Intent intent = createAddPersonIntent(context);
            showPushNotification(context, intent, message);
        } else if (state.equals("nopay")) {
            String[] words = context.getResources().getStringArray(R.array.elrevan_push_words_part2);
            String message = words[index];
            Bundle extras = new Bundle();
            String[] pushTypes = {"push_action_tianpan", "push_action_liunian"};
            extras.putString("push_action_type", pushTypes[index]);
            // The position extra follows the chosen type: 2 for push_action_tianpan and 0 for
            // push_action_liunian.
            extras.putInt("push_action_postion", pushTypes[index].equals("push_action_tianpan") ? 2 : 0);
            extras.putString(ElreVanRemindPrefs.KEY_NOTIFY_PERSON_ID, person.getId());
            Intent intent = new Intent(context, PushActivity.class);
            intent.putExtras(extras);
            // message is a format string filled with the person's name, so person must be non-null
            // here. handleUserCheck meets this because both of its nopay calls pass a Person.
            showPushNotification(context, intent, String.format(message, person.getName()));
        } else if (state.equals("payed")) {
            String[] words = context.getResources().getStringArray(R.array.elrevan_push_words_part3);
            String message = words[index];
            Intent intent = createAddPersonIntent(context);
            showPushNotification(context, intent, message);
        }
    }

    public static Intent createAddPersonIntent(Context context) {

        return new Intent(context, AddPersonActivity.class);
    }

    public static void showPushNotification(Context context, Intent intent, String message) {

        PendingIntent pendingIntent;

        // Request code 111 is shared with the daily reminder. The target activities differ, so the
        // two receivers' PendingIntents stay distinct.
        int requestCode = 111;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_UPDATE_CURRENT makes the newest extras replace those of an earlier pending push
            // to the same activity.
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2020, with cancel before notify, keeps at most one follow-up push on
        // screen.
        int id = 2020;
        manager.cancel(id);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel com.oms.everyday.notify2 is separate from the daily reminder's channel,
            // though both show the same channel name.
            String channelId = "com.oms.everyday.notify2";
            notification = ElreVanNotifyCompat.createNotification(context, channelId);
        } else {
            notification = new Notification();
        }
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.elrevan_plug_ic_launcher;
        notification.contentIntent = pendingIntent;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.elrevan_plug_yuncheng_notify_layout);
        notification.contentView.setTextViewText(R.id.push_content, message);

        String channeId = "com.oms.everyday.notify2";
        String channelName = "每日提醒";
        ElreVanNotifyCompat.createDefaultChannel(manager, channeId, channelName);
        manager.notify(id, notification);
    }
}
