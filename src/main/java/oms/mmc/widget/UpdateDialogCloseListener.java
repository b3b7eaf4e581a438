/*
 * Dismisses the update dialog when its underlined close text is tapped.
 */
package oms.mmc.widget;

import android.view.View;

final class UpdateDialogCloseListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();
    }

}
