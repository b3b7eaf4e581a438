/*
 * Shows a toast from a string resource or plain text, passing the application context rather than
 * the caller's to the shared ToastHelper.
 */
package toast;

import android.content.Context;

import app.dialog.ToastHelper;

/**
 * Short toasts through the shared ToastHelper.
 */
public class ToastUtil {
    public static void show(Context context, int resId) {
        ToastHelper.getInstance().showResId(context.getApplicationContext(), resId);
    }

    public static void show(Context context, String text) {
        ToastHelper.getInstance().showText(context.getApplicationContext(), text);
    }
}
