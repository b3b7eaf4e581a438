package oms.mmc.fortunetelling.independent.elrevan.util;

import app.lunar.DebugConfig;

/** The app's debug log; writes only while the debug switch is on. */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String msg) {
        DebugConfig.log(msg);
    }

    public static void log(String tag, String msg) {
        DebugConfig.log(tag, msg);
    }
}
