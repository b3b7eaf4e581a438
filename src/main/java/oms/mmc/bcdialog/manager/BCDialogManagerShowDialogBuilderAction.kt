/*
 * Supplier that produces a MultiDialogManager.Builder on demand, based on the BCModel captured at
 * construction.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import config.BCDialogConfig
import oms.mmc.fastdialog.check.MultiDialogManager
import oms.mmc.repository.dto.model.BCModel

internal class BCDialogManagerShowDialogBuilderAction(
    private val dialogModel: BCModel?,
    private val config: BCDialogConfig,
    private val activity: FragmentActivity
) : () -> MultiDialogManager.Builder {
    override fun invoke(): MultiDialogManager.Builder {
        val builder = MultiDialogManager.Builder()
        // The captured model is read once into a local before it is checked for null.
        val model = dialogModel
        if (model != null) {
            model.data?.isClickIntercept
            throw NullPointerException()
        }
        // When the captured model is null, the caller gets a new builder with no configuration
        // applied.
        return builder
    }
}
