package app.lunar;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {
    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
