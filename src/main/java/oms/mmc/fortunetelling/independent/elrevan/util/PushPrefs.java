package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Time stamps and flags for push messages, stored in the default shared preferences.
 */
public final class PushPrefs
{
  static String pushTimeKey = "PUSHTIME";

  public static void setPushTime(Context paramContext)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putLong(pushTimeKey, System.currentTimeMillis()).commit();
  }

  public static void setFlag(Context paramContext, String paramString)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean(paramString, true).commit();
  }

  public static void setTime(Context paramContext, String paramString, long paramLong)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putLong(paramString, paramLong).commit();
  }

  /**
   * -1 means no push time has been stored yet.
   */
  public static long getPushTime(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getLong(pushTimeKey, -1L);
  }

  /**
   * Any flag never set reads as false.
   */
  public static boolean getFlag(Context paramContext, String paramString)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(paramString, false);
  }

  // Day difference to the stored time within the same month, 0 otherwise
  public static int daysSince(Context paramContext, String paramString)
  {
    int i = 0;
    // A missing key falls back to now, which gives 0 days.
    long l = PreferenceManager.getDefaultSharedPreferences(paramContext).getLong(paramString, System.currentTimeMillis());
    Calendar localCalendar1 = Calendar.getInstance();
    localCalendar1.setTimeInMillis(l);
    int j = localCalendar1.get(1);
    int k = localCalendar1.get(2);
    int m = localCalendar1.get(5);
    Calendar localCalendar2 = Calendar.getInstance();
    int n = localCalendar2.get(1);
    int i1 = localCalendar2.get(2);
    int i2 = localCalendar2.get(5);
    // Across a month boundary the result is 0, e.g. 30 January to 2 February gives 0 rather than
    // 3.
    if ((j == n) && (k == i1))
      i = i2 - m;
    return i;
  }
}
