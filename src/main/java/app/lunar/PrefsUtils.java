/*
 * get picks the typed getter from the run-time class of defValue, and put picks the setter from
 * the class of value. A key must therefore be read back with a default of the same type it was
 * written with, or the platform's typed getter fails with ClassCastException. Any other type is
 * stored as its toString, so a Double 1.5 becomes the string "1.5".
 */
package app.lunar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's shared preferences, read back with the type of the default
 * (String, Integer, Boolean, Float or Long).
 */
public final class PrefsUtils {
    private static final String FILE = "app_prefs";

    private PrefsUtils() {
    }

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null default also lands here, so reading an int key with a null default fails rather
        // than returning null.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a get right after put already sees the new value.
        editor.apply();
    }
}
