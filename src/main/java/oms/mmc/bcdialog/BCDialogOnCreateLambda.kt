/*
 * Callback on a dialog's content view that fails unless the dialog's config is set.
 */
package oms.mmc.bcdialog

import android.view.View

class BCDialogOnCreateLambda(private val dialog: BCDialog) : (View) -> Unit {
    override fun invoke(dialogContentView: View) {
        dialog.config!!
    }

}
