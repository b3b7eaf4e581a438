/*
 * Keeps rating-prompt state in the default SharedPreferences as four boolean flags and two
 * timestamps. goMarketing sets key_go_markeying, stamps key_start and opens the market through
 * AppInfoUtil. recordEndTime stamps key_end, and checkPingJia then compares the two stamps and may
 * set is_pingjia. Every write uses commit, so the value is stored before the method returns.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.util.AppInfoUtil;

public final class ElrevanPrefs
{
  public static void goMarketing(Activity paramActivity)
  {
    setGoMarketing(paramActivity, true);
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramActivity);
    Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
    // Must run before recordEndTime for checkPingJia to measure a real span.
    localSharedPreferences.edit().putLong("key_start", System.currentTimeMillis()).commit();
    AppInfoUtil.openMarket(paramActivity);
  }

  public static void setLooked(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("is_looked", paramBoolean).commit();
  }

  public static boolean isPingJia(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("is_pingjia", false);
  }

  public static void setSelf(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_self", paramBoolean).commit();
  }

  public static boolean isLooked(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("is_looked", false);
  }

  public static void setGoMarketing(Context paramContext, boolean paramBoolean)
  {
    PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("key_go_markeying", paramBoolean).commit();
  }

  public static boolean isSelf(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("key_self", false);
  }

  public static void recordEndTime(Context paramContext)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
    localSharedPreferences.edit().putLong("key_end", System.currentTimeMillis()).commit();
  }

  public static boolean checkPingJia(Context paramContext)
  {
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    // Missing keys default to the current time, read twice moments apart. Without stored stamps
    // the difference is near zero and the result is false.
    long l1 = localSharedPreferences.getLong("key_start", System.currentTimeMillis());
    long l2 = localSharedPreferences.getLong("key_end", System.currentTimeMillis());
    Calendar.getInstance().setTimeInMillis(l1);
    Calendar.getInstance().setTimeInMillis(l2);
    // Counts as rated once at least 20 seconds passed between start and end
    if (l2 - l1 >= 20000L)
    {
      // No method in this class writes false to is_pingjia, so once set here isPingJia keeps
      // returning true.
      PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putBoolean("is_pingjia", true).commit();
      return true;
    }
    return false;
  }

  public static boolean isGoMarketing(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("key_go_markeying", false);
  }
}
