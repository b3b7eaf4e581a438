/*
 * Static accessors for the daily reminder's settings in the default SharedPreferences: whether a
 * time was set, the hour and minute, the target person id, the enable flag, and timestamps of the
 * last and first notice and of adding a user. Writes use commit, so they reach disk before
 * returning and a receiver that reads right afterwards sees the value. The current contact id
 * comes from ContactManager, not from these prefs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;

/**
 * 描述 每日运势、流年运势定时发送通知 相关SharedPreferences类
 */
public final class ElreVanRemindPrefs {
    /**
     * Public because the receivers also use it as the intent extra key that carries the person id.
     */
    public static final String KEY_NOTIFY_PERSON_ID = "yuncheng_notify_person_id_new";
    private static final String KEY_NOTIFY_SETUP = "yuncheng_notify_setup";
    private static final String KEY_NOTIFY_HOUR = "yuncheng_notify_hour_key";
    private static final String KEY_NOTIFY_MINUTE = "yuncheng_notify_minute_key";
    /**
     * ElreVanRemindReceiverUser reads this key directly, so a rename must update both places.
     */
    private static final String KEY_NOTIFY_ENABLE = "yuncheng_notify_enable_key";
    private static final String KEY_NOTIFY_LAST_TIME = "last_notify_time";
    private static final String KEY_NOTIFY_FIRST_TIME = "yuncheng_notify_first";
    private static final String KEY_NOTIFY_ADD_USER = "yuncheng_notify_add_user";

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 是否设置过时间
     *
     * @param context 上下文
     */
    public static boolean isRemindSetup(Context context) {
        return getPrefs(context).getBoolean(KEY_NOTIFY_SETUP, false);
    }

    // 上次提醒时间;
    public static void setLastNotifyTime(Context context, long lastTime) {
        getPrefs(context).edit().putLong(KEY_NOTIFY_LAST_TIME, lastTime).commit();
    }

    public static long getLastNotifyTime(Context context) {
        // -1 means never notified. ElreVanRemindReceiver relies on this value.
        return getPrefs(context).getLong(KEY_NOTIFY_LAST_TIME, -1);
    }

    public static int getRemindHour(Context context) {
        // An unset time defaults to 8:00, that is hour 8 and minute 0.
        return getPrefs(context).getInt(KEY_NOTIFY_HOUR, 8);
    }


    public static int getRemindMinute(Context context) {
        return getPrefs(context).getInt(KEY_NOTIFY_MINUTE, 0);
    }


    public static void setFirstRemindTime(Context context) {
        getPrefs(context).edit().putLong(KEY_NOTIFY_FIRST_TIME, System.currentTimeMillis()).commit();
    }

    public static void markRemindSetup(Context context) {
        getPrefs(context).edit().putBoolean(KEY_NOTIFY_SETUP, true).commit();
    }

    public static void setRemindPersonId(Context context, String personId) {
        getPrefs(context).edit().putString(KEY_NOTIFY_PERSON_ID, personId).commit();
    }

    public static String getRemindPersonId(Context context) {
        // Returns an empty string when no person was chosen; ElreVanRemindReceiver then falls back
        // to the current contact.
        return getPrefs(context).getString(KEY_NOTIFY_PERSON_ID, "");
    }

    public static boolean isRemindEnabled(Context context) {
        // Reminders stay on unless the flag was stored as false.
        return getPrefs(context).getBoolean(KEY_NOTIFY_ENABLE, true);
    }

    public static void setAddUserTime(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(KEY_NOTIFY_ADD_USER, System.currentTimeMillis());
        editor.commit();
    }

    public static String getCurrentContactId(Context context) {
        return ContactManager.getInstance().getCurrentPersonId();
    }
}
