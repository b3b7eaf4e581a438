package util;

import android.content.Context;

import app.lunar.AppIdentityManager;

/** One-time set-up of the login module: makes sure this install has its visitor id. */
public class AppInitializer {
    public static void init(Context context) {
        AppIdentityManager.getInstance().getVisitorId(context);
    }
}
