/*
 * The helpers pass every message through String.valueOf, so a null message is logged as the text
 * "null". Each goes to android.util.Log under the fixed TAG or a tag the caller gives. Only the
 * debug-level log methods check a switch, DEBUG; info, warning and error output is written
 * whatever the switches say. The many error-style aliases all end in one of the two logError
 * overloads that take a Throwable.
 */
package app.lunar;

import android.util.Log;

/**
 * Debug switches and log helpers of the app. The code reads the debug switch under several names;
 * all of them stay off in this build. {@link #setValid(boolean)} keeps the result of
 * MMCApplication.checkSignature.
 */
public final class DebugConfig {
    private static final String TAG = "ElreVan";

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;

    /**
     * volatile, so a value written by setValid on one thread is seen by reads on any other thread.
     */
    private static volatile boolean valid;

    private DebugConfig() {
    }

    public static void setValid(boolean isValid) {
        valid = isValid;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // DEBUG starts false, so log prints nothing unless some code sets DEBUG to true at run
        // time; the other four switches are not checked here.
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * logException, error and printError add no behaviour; each just forwards to the matching
     * logError.
     */
    public static void logException(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        logError(tag, msg, e);
    }

    public static void error(String msg, Throwable e) {
        logError(msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        logError(tag, msg, e);
    }

    public static void printError(String msg, Throwable e) {
        logError(msg, e);
    }
}
