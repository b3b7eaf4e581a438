/*
 * Decides whether something is shown today from two default SharedPreferences entries: a yyyyMMdd
 * date string and a boolean flag.
 */
package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DailyShowChecker
{
  // False only when the stored date is today and the flag is set
  public static boolean shouldShow(Context context, String dateKey, String flagKey)
  {
    boolean show = true;
    String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    String storedDate = PreferenceManager.getDefaultSharedPreferences(context).getString(dateKey, "");
    // An empty or missing stored date means show, whatever the flag. The stored string must use
    // the same yyyyMMdd pattern to ever equal today.
    if (!TextUtils.isEmpty(storedDate))
    {
      boolean flag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(flagKey, false);
      if ((today.equals(storedDate)) && (flag))
        show = false;
    }
    return show;
  }
}
