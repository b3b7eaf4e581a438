/*
 * Lets the back key close the update dialog, which UpdateDialog makes non-cancelable.
 */
package oms.mmc.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialog dialog;

    UpdateDialogKeyListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True consumes the back key after dismissing the DialogInterface passed in, which shadows
        // the field of the same name; any other key returns false and is left to default handling.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        } else {
            b = false;
        }
        return b;
    }

}
