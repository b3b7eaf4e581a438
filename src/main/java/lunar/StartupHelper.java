package lunar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start-up bookkeeping for the main screen, written from its caller: counts the app's launches and
 * keeps the time of the first.
 */
public final class StartupHelper {
    private static final String PREFS = "startup_helper";

    private StartupHelper() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_launch")) {
            editor.putLong("first_launch", System.currentTimeMillis());
        }
        editor.putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }
}
