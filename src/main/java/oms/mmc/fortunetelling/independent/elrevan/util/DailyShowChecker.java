package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Decides once per calendar day whether something is shown, using a date key and a flag key chosen
 * by the caller.
 */
public final class DailyShowChecker
{
  // False only when the stored date is today and the flag is set
  public static boolean shouldShow(Context paramContext, String paramString1, String paramString2)
  {
    boolean bool = true;
    // The yyyyMMdd form makes a plain string comparison enough to detect the same day.
    String str1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    String str2 = PreferenceManager.getDefaultSharedPreferences(paramContext).getString(paramString1, "");
    // An empty or absent stored date always means show.
    if (!TextUtils.isEmpty(str2))
    {
      boolean bool1 = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(paramString2, false);
      if ((str1.equals(str2)) && (bool1))
        bool = false;
    }
    return bool;
  }
}
