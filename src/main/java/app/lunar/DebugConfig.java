package app.lunar;

import android.util.Log;

/** The app's debug switch and its log calls; logging happens only in debug. */
public final class DebugConfig {
    public static boolean DEBUG = false;
    public static boolean debug = false;

    private DebugConfig() {
    }

    public static void log(String msg) {
        log("elrevan", msg);
    }

    public static void log(String tag, String msg) {
        if (DEBUG || debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
