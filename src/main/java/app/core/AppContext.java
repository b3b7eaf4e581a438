/*
 * Keeps one process-wide application Context behind a holder-class singleton; init must run before
 * getContext, which returns null until then.
 */
package app.core;

import android.content.Context;

public class AppContext {

    public static class AppContextHolder {
        public static AppContext INSTANCE = new AppContext();

        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    // Static
    // --------------------------------------------------------
    public static AppContext getInstance() {
        return AppContextHolder.getInstance();
    }

    /**
     * Static, so every AppContext instance reads the same stored context; init stores the
     * application context rather than the argument, so passing an Activity does not keep it
     * referenced.
     */
    public static Context appContext;

    public  Context getContext() {
        return appContext;
    }

    /**
     * 初始化
     */
    public void init(Context app) {
        appContext = app.getApplicationContext();
    }
}
