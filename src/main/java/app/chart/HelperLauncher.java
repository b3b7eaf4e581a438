package app.chart;

import android.app.Activity;

import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

import util.AppInitializer;

/**
 * The app's help entry: opens the service centre through the listener the app registers in
 * {@link ListenerHolder} (nothing opens without one), and gives the app's common settings for an
 * in-app page (app id, channel, overseas flag, signed-in user).
 */
public final class HelperLauncher {
    public static final HelperLauncher instance = new HelperLauncher();

    private HelperLauncher() {
    }

    public static WebIntentParams createParams() {
        return WebBrowserActivity.getCommonParams(AppInitializer.getContext(), null, null);
    }

    public void launch(Activity activity) {
        if (ListenerHolder.getListener() != null) {
            ListenerHolder.getListener().openServiceCenter(activity);
        }
    }
}
