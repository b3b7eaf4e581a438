/*
 * Static entry points into DialogCheck. showDialog runs the check on the given h_2 activity, and
 * callBasePopup dismisses a popup through the inherited dismissDialog rather than any overriding
 * version.
 */
package oms.mmc.bcdialog.check;

import androidx.fragment.app.h_2;

import com.lxj.xpopup.core.BasePopupView;

import oms.mmc.fastdialog.check.DialogCheck;

public final class CheckDialogCompat extends DialogCheck {
    public static final void showDialog(CheckDialogCompat dialogCheck, h_2 activity) {
        dialogCheck.check(activity);
    }

    public static final void callBasePopup(CheckDialogCompat dialogCheck, BasePopupView popupView) {
        dialogCheck.superDismissDialog(popupView);
    }

    // Calls the parent implementation directly, bypassing any override.
    private void superDismissDialog(BasePopupView popupView) {
        super.dismissDialog(popupView);
    }
}
