/*
 * Shows a dialog four fifths of the screen wide and 1.3 times as tall as it is wide, with a
 * transparent window background. It sizes the window in onStart and, once the view exists, turns
 * off dismissal by touching outside, by cancel, and by the back key.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * 宽度为屏幕4/5、不可取消的弹窗
 */
public class FullWidthDialogFragment extends DialogFragment {


    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public Window getDialogWindow() {
        // Returns null while getDialog() is null, so callers must check.
        if (getDialog() != null) {
            return getDialog().getWindow();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialogWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the content view's own background shows.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
            // Integer times 4 first, then a float divide: a 1080-pixel screen gives 4320 / 5f =
            // 864, and the height 864 × 1.3 = 1123.2, cut to 1123.
            int width = (int) (getScreenWidth(requireContext()) * 4 / 5f);
            int height = (int) (width * 1.3f);
            window.setLayout(width, height);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Dialog d = getDialog();
        if (d != null) {
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);
            d.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes back so the dialog stays open; other keys go on to
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

}
