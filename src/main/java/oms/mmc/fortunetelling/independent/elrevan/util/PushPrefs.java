/*
 * Thin helpers over the default SharedPreferences, each write using commit. They store a push
 * timestamp under PUSHTIME, plus boolean flags and millisecond timestamps under caller-given keys.
 * getFlag defaults to false and getPushTime to -1 when nothing was stored.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

public final class PushPrefs
{
  static String pushTimeKey = "PUSHTIME";

  public static void setPushTime(Context context)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(pushTimeKey, System.currentTimeMillis()).commit();
  }

  public static void setFlag(Context context, String key)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).commit();
  }

  public static void setTime(Context context, String key, long timeMillis)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, timeMillis).commit();
  }

  public static long getPushTime(Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getLong(pushTimeKey, -1L);
  }

  public static boolean getFlag(Context context, String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
  }

  // Day difference to the stored time within the same month, 0 otherwise
  public static int daysSince(Context context, String key)
  {
    int days = 0;
    // A missing key defaults to now, which yields 0.
    long storedMillis = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, System.currentTimeMillis());
    Calendar stored = Calendar.getInstance();
    stored.setTimeInMillis(storedMillis);
    int storedYear = stored.get(Calendar.YEAR);
    int storedMonth = stored.get(Calendar.MONTH);
    int storedDay = stored.get(Calendar.DAY_OF_MONTH);
    Calendar now = Calendar.getInstance();
    int year = now.get(Calendar.YEAR);
    int month = now.get(Calendar.MONTH);
    int day = now.get(Calendar.DAY_OF_MONTH);
    // Example: stored on the 3rd and now the 10th of the same month gives 7, while stored on the
    // 28th of the previous month gives 0. A stored time later in the current month gives a
    // negative count.
    if ((storedYear == year) && (storedMonth == month))
      days = day - storedDay;
    return days;
  }
}
