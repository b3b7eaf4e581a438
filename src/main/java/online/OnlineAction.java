package online;

import android.content.Context;

import app.lunar.ActivityUtils;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;

/**
 * Runs the actions that online-config entries name: open one of the app's screens by class name,
 * or open an address in the app's browser.
 */
public final class OnlineAction {
    private static final OnlineAction INSTANCE = new OnlineAction();
    private final Router router = new Router();

    public static OnlineAction getInstance() {
        return INSTANCE;
    }

    public Router getRouter() {
        return router;
    }

    public static final class Router {
        public void openPage(Context context, String className) {
            ActivityUtils.openPage(context, className);
        }

        public void openUrl(Context context, String url) {
            WebBrowserActivity.goBrowser(context, url);
        }
    }
}
