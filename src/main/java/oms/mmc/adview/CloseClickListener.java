/*
 * Dismisses the ad popup when the close button is tapped. Unlike AdClickListener, it leaves the ad
 * enable flag unchanged.
 */
package oms.mmc.adview;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 广告版关闭按钮
 */
final class CloseClickListener implements View.OnClickListener {
    final AdPopup popup;
    final PopupWindow window;

    CloseClickListener(AdPopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        window.dismiss();
    }

}
