/*
 * Feeds a load result into the list dialog's view: a null result marks the load failed, otherwise
 * only items with isEnableType true are shown.
 */
package oms.mmc.bcdialog

import oms.mmc.repository.dto.model.AdDataModel

class BCListDialogOnLoadDataCallback(private val listDialog: BCListDialog) : (AdDataModel?) -> Unit {
    override fun invoke(result: AdDataModel?) {
        result?.let {
            listDialog.fastListView?.loadSuccess(it.data.filter { bcData -> bcData.isEnableType }, Int.MAX_VALUE)
        } ?: run {
            listDialog.fastListView?.loadFailed()
        }
    }

}
