/*
 * Keeps one shared Toast and reuses it for each message, so every call resets the text of that
 * same Toast and shows it again.
 */
package app.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：快速使用Toast的工具类
 */
public class ToastHelper {

    public static ToastHelper instance;

    public Toast toast;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showResId(Context baseAppContext, int resId) {
        if (toast == null) {
            // The Toast is built with the first caller's context and kept for all later calls.
            toast = Toast.makeText(baseAppContext, resId, Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }

    public void showText(Context baseAppContext, String text) {
        if (toast == null) {
            toast = Toast.makeText(baseAppContext, text, Toast.LENGTH_SHORT);
        }

        toast.setText(text);
        toast.show();

    }
}
