/*
 * Click callback for a drag-view item, holding the drag config, the item's data and the drag view.
 */
package oms.mmc.bcview.drag

import android.view.View
import oms.mmc.repository.dto.model.BCData
import yc.DragConfig

internal class DragClickAction(private val config: DragConfig?,private val data: BCData,private val view: BCDragView) : (View) -> Unit {
    override fun invoke(it: View) {
        throw NullPointerException()
    }
}
