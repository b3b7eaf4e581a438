package lunar;

import android.app.Activity;

import oms.mmc.util.Logger;

/**
 * The update prompt of the main screen, written from its caller. There is no update server here,
 * so no newer version is ever known and nothing is shown.
 */
public final class UpdateHelper {

    private UpdateHelper() {
    }

    public static void show(Activity activity) {
        Logger.debug("[update] no update known");
    }
}
