package push;

import android.content.Context;

/**
 * Handles the actions a push or a module link carries: open a module of the app, a web page, a
 * page, or a custom action. Subclasses say what each one does; by default nothing is done.
 */
public class PushActionHandler {
    public void openModule(Context context, String content) {
    }

    public void openBrowser(Context context, String content) {
    }

    public void handleCustomAction(Context context, String content) {
    }

    public void openPage(Context context, String data) {
    }
}
