/*
 * Opens the bottom bar's "more" popup window when the attached view is clicked.
 */
package oms.mmc.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

final class MMCBottomBarClickListener implements View.OnClickListener {
    final MMCBottomBarView view;

    MMCBottomBarClickListener(MMCBottomBarView bottomBarView) {
        this.view = bottomBarView;
    }

    @Override
    public final void onClick(View v) {
        MMCBottomBarView view = this.view;
        PopupWindow pw = view.getMorePopupWindows();
        int height = view.bottomBarLayout.getHeight();
        // Anchored at the bottom-right with a 5 px x offset and a y offset equal to the bar's
        // current height, so the popup sits above a bar along the bottom edge. The height is read
        // on each click and is 0 before the bar has been laid out.
        pw.showAtLocation(view.bottomBarLayout, Gravity.RIGHT | Gravity.BOTTOM, 5, height);
    }
}
