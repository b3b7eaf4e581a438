/*
 * Function object that takes a show flag: true hands the popup to CheckDialogCompat.callBasePopup,
 * and false asks CheckDialogCompat to show its dialog on the compat's activity.
 */
package oms.mmc.bcdialog.check

import com.lxj.xpopup.core.BasePopupView

internal class BCDialogCheckShowCallback(
    private val compat: CheckDialogCompat,
    private val dialog: BasePopupView
) : (Boolean) -> Unit {
    override fun invoke(isShow: Boolean) {
        if (isShow) {
            CheckDialogCompat.callBasePopup(compat, dialog)
        } else {
            CheckDialogCompat.showDialog(compat, compat.activity)
        }
    }
}
