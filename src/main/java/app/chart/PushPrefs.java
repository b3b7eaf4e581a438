/*
 * Keeps push-related times and flags in the default shared preferences. recordPushTime stores the
 * current time under PUSHTIME, and getPushTime reads it back, giving -1 if nothing was stored.
 * putTime and setFlag write under any key, and getOfferDay and isFlagSet read those keys back.
 */
package app.chart;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class PushPrefs {

    public static long getPushTime(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(pushTimeKey, -1);
    }

	  public static String pushTimeKey = "PUSHTIME" ;

    // 返回与保存时间相隔的日历天数
    public static int getOfferDay(Context ctx, String key){

        // A missing key defaults to now, so getOfferDay returns 0 until a time is stored.
        long old = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getLong(key, System.currentTimeMillis());

        Calendar oldCal = Calendar.getInstance();
        oldCal.setTimeInMillis(old);
        int oldYear = oldCal.get(Calendar.YEAR);
        int oldMonth = oldCal.get(Calendar.MONTH);
        int oldDay = oldCal.get(Calendar.DAY_OF_MONTH);

        int curYear, curMonth, curDay;
        Calendar curCal = Calendar.getInstance();
        curYear = curCal.get(Calendar.YEAR);
        curMonth = curCal.get(Calendar.MONTH);
        curDay = curCal.get(Calendar.DAY_OF_MONTH);

        int offerDay = 0 ;

        // Calendar days elapsed, across month and year ends: both dates at midnight, rounded so a
        // daylight-saving hour does not count. A saved day later than today gives a negative value.
        oldCal.set(oldYear, oldMonth, oldDay, 0, 0, 0);
        curCal.set(curYear, curMonth, curDay, 0, 0, 0);
        // Example: saved at 23:50 on 31 January and now 00:10 on 2 February; both become midnight,
        // the gap is 172800000 ms, giving 2.
        offerDay = (int) Math.round((curCal.getTimeInMillis() - oldCal.getTimeInMillis()) / 86400000d);
        new StringBuilder().append( "offerDay:").append(offerDay);
        return offerDay;
    }

    public static boolean isFlagSet(Context context,String key){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putTime(Context ctx, String key, long time) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(key, time).commit();
    }
    public static void setFlag(Context ctx, String key) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, true).commit();
    }

    public static void recordPushTime(Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(pushTimeKey,System.currentTimeMillis()).commit();
    }
}
