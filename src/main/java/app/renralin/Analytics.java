package app.renralin;

import android.content.Context;
import android.util.Log;

/**
 * The app's event tracking. The analytics service is not in this build, so events go to the log
 * only.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEventLabel(Context context, String event, String label) {
        Log.d(TAG, event + " " + label);
    }

    public static void trackEvent(Context context, String event, String label) {
        onEventLabel(context, event, label);
    }

    public static void logEvent(Context context, String event) {
        onEvent(context, event);
    }
}
