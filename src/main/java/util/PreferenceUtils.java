package util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads and writes one String value in the default shared preferences. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static Object get(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
