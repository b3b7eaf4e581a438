package util;

import android.content.Context;

import app.lunar.AppIdentityManager;

/**
 * App-wide initializer: keeps the application context for code that has none and records that
 * start-up has run. MMCApplication calls initDefaults and setup; screens and the login call init,
 * which also makes sure this install has its visitor id.
 */
public final class AppInitializer {
    private static Context appContext;
    private static boolean initialized;

    private AppInitializer() {
    }

    /** Back to the state before start-up. */
    public static void initDefaults() {
        appContext = null;
        initialized = false;
    }

    public static void setup(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        setup(context);
        init();
        AppIdentityManager.getInstance().getVisitorId(context);
    }

    public static void init() {
        initialized = appContext != null;
    }

    public static Context getContext() {
        return appContext;
    }

}
