/*
 * Shows MMCTopBarView's popup window as a drop-down under its top-right button when clicked.
 */
package oms.mmc.widget;

import android.view.View;

import oms.mmc.R;

final class MMCTopBarClickListener implements View.OnClickListener {
    final MMCTopBarView view;

    MMCTopBarClickListener(MMCTopBarView topBarView) {
        this.view = topBarView;
    }

    @Override
    public final void onClick(View v) {
        MMCTopBarView view = this.view;
        // Must run first because popupWindow is used on the next line and this call prepares it.
        view.ensurePopupWindow();
        view.popupWindow.showAsDropDown(view.findViewById(R.id.oms_mmc_top_right_btn));
    }
}
