package app.lunar;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

public class ActivityUtils {
    /**
     * The script the screen text is shown in: 0 for simplified Chinese (and any other language),
     * 1 for traditional Chinese (Taiwan, Hong Kong, Macau or the Hant script).
     */
    public static int getDisplayType(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? 1 : 0;
    }

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
