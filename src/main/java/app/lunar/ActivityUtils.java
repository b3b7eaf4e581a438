package app.lunar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /** Opens this app's page in Google Play, or in the browser when no Play app is installed. */
    public static void openGooglePlay(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** Lets the user rate this app in a market app of their choice. */
    public static void openRatingDialog(Activity activity) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(market, null));
    }
}
