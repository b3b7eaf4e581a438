/*
 * Adapts dialog button clicks to a DialogCallback, reading the optional checkbox at the moment of
 * the click and passing its state only with the negative button.
 */
package oms.mmc.util;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxClickListener implements DialogInterface.OnClickListener {
    final DialogCallback callback;
    final CheckBox checkBox;

    CheckBoxClickListener(DialogCallback callback, CheckBox checkBox) {
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no callback every click is ignored. A missing checkbox counts as unchecked, and
        // buttons other than positive and negative do nothing.
        if (callback != null) {
            boolean isChecked = false;
            if (checkBox != null) {
                isChecked = checkBox.isChecked();
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callback.onPositiveClick(dialog);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                callback.onNegativeClick(dialog, isChecked);
            }
        }
    }
}
