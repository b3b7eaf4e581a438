/*
 * Static reads and writes of one private preferences file holding the token and user JSON strings,
 * a lock flag, and the chosen country with the time it was saved. Every write uses apply, so it is
 * queued for disk without a result, while a read right after it already sees the new value.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The saved login: token and user JSON, the login lock and the chosen country. */
public class LoginStatusStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("talvavan_login", Context.MODE_PRIVATE);
    }

    /**
     * False when the flag was never written; within this class only unlock writes it.
     */
    public static boolean isLocked(Context context) {
        return prefs(context).getBoolean("lock", false);
    }

    public static void unlock(Context context) {
        prefs(context).edit().putBoolean("lock", false).apply();
    }

    public static void saveToken(Context context, String tokenJson) {
        prefs(context).edit().putString("token", tokenJson).apply();
    }

    public static void saveUserInfo(Context context, String userJson) {
        prefs(context).edit().putString("user", userJson).apply();
    }

    /**
     * Null when no token was saved or after clearCache removed it.
     */
    public static String readToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static String readUser(Context context) {
        return prefs(context).getString("user", null);
    }

    /**
     * Removes only the token and user entries; the lock flag and the country stay.
     */
    public static void clearCache(Context context) {
        prefs(context).edit().remove("token").remove("user").apply();
    }

    public static void saveCountry(Context context, String country, long time) {
        prefs(context).edit().putString("country", country).putLong("country_time", time).apply();
    }
}
