/*
 * Data-load callback that stores the model's list on the drag view as given and as a copy, reports
 * both, then refreshes without advancing.
 */
package oms.mmc.bcview.drag

import oms.mmc.repository.dto.model.BCModel
import yc.DragConfig

internal class DragDataLoadAction(private val config: DragConfig,private val view: BCDragView) : (BCModel?) -> Unit {
    override fun invoke(model: BCModel?) {
        view.list = model?.data?.list
        view.dataList = view.list?.toList()

        view.onDataLoaded(view.list, view.dataList)

        view.nextBanner(config, false)
    }
}
