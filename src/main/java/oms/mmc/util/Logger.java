package oms.mmc.util;

import android.util.Log;

/**
 * The library's log helper, written from its callers: the flags they test before building a
 * message, and messages at each level to the Android log under one tag.
 */
public final class Logger {
    private static final String TAG = "MMC";

    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    public static boolean debug = false;
    public static boolean DEBUG = false;

    private Logger() {
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
