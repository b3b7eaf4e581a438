/*
 * Function object that takes an optional BCModel and holds the activity and the BCDialogConfig it
 * was built with; when invoked it refers to MultiDialogManager's companion.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import config.BCDialogConfig
import oms.mmc.fastdialog.check.MultiDialogManager
import oms.mmc.repository.dto.model.BCModel

internal class BCDialogManagerShowDialogCallback(
    private val activity: FragmentActivity,
    private val config: BCDialogConfig
) : (BCModel?) -> Unit {
    override fun invoke(dialogModel: BCModel?) {
        MultiDialogManager.Companion
        throw NullPointerException()
    }
}
