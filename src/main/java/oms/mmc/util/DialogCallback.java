/*
 * Callback for two-button dialogs; the negative handler also receives the notAskAgain flag.
 */
package oms.mmc.util;

import android.content.DialogInterface;

public interface DialogCallback {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog, boolean notAskAgain);
}
