package core;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Start-up statistics: counts the launches of the app and keeps the time of the first one.
 */
public final class StatisticsHelper {
    private StatisticsHelper() {
    }

    public static void init(Context context) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        prefs.edit()
                .putInt("mmc_launch_count", prefs.getInt("mmc_launch_count", 0) + 1)
                .putLong("mmc_first_launch", prefs.getLong("mmc_first_launch", now))
                .apply();
    }
}
