/*
 * Lays out an ad block's entries in a four-column grid by overriding the layout manager and item
 * decoration hooks inherited from AdBlockViewBinder.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.SpaceItemDecoration
import util.dpToPx

open class Grid4AdBlockViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    AdBlockViewBinder(activity, config) {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 4)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Receives the item's bottom and blockVerticalMargin in pixels, the grid type tag and span
        // count 4, which should match the manager's columns.
        return SpaceItemDecoration(
            0,
            dpToPx(item.bottom),
            "grid_vertical_type",
            4,
            dpToPx(item.blockVerticalMargin)
        )
    }
}
