/*
 * Wraps a LunarDateTimeView in a focusable popup whose confirm button first lets the view handle
 * the click and then closes the popup; show places it over a parent view.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup holding a LunarDateTimeView that reports the chosen date to the listener and closes
 * (the profile screen's birthday picker).
 */
public class DatePopupWindow {
    private final PopupWindow popupWindow;
    private final LunarDateTimeView dateView;

    public DatePopupWindow(Activity activity, LunarDateTimeView.DateSetListener listener) {
        dateView = new LunarDateTimeView(activity);
        dateView.setOnDateSetListener(listener);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
        // focusable.
        popupWindow = new PopupWindow(dateView, -1, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Replaces the view's own click handling on this button; onClick runs before dismiss so
        // the view still handles the confirm.
        dateView.confirmButton.setOnClickListener(v -> {
            dateView.onClick(v);
            popupWindow.dismiss();
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public LunarDateTimeView getDateView() {
        return dateView;
    }

    public void show(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
