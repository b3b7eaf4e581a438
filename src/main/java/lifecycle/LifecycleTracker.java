/*
 * Holds the resumed activity in a static field. It is set on resume and cleared on pause only when
 * the pausing activity is still the stored one, so getCurrentActivity returns null between a pause
 * and the next resume.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that is in front, for SDK code that needs one.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static Activity current;

    public static Activity getCurrentActivity() {
        return current;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This check keeps a late pause of the previous activity from clearing the activity
        // resumed after it.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
