/*
 * Function object that takes an optional BCModel, creates a new MultiDialogManager.Builder and
 * passes that builder to the supplied callback.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import config.BCDialogConfig
import oms.mmc.fastdialog.check.MultiDialogManager
import oms.mmc.repository.dto.model.BCData
import oms.mmc.repository.dto.model.BCModel

internal class BCDialogManagerDialogCheckListAction(
    private val callback: (MultiDialogManager.Builder) -> Unit,
    private val config: BCDialogConfig,
    private val filterHandler: (List<BCData>?) -> Unit,
    private val activity: FragmentActivity
) : (BCModel?) -> Unit {
    override fun invoke(model: BCModel?) {
        val builder = MultiDialogManager.Builder()
        if (model != null) {
            model.data?.isClickIntercept
            throw NullPointerException()
        }
        // When the model is null, the callback receives the builder just as it was constructed,
        // with nothing added to it.
        callback(builder)
    }
}
