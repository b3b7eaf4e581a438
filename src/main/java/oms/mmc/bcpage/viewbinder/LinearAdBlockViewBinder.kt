/*
 * Lays out an ad block's entries as a single vertical list by overriding the layout manager and
 * item decoration hooks inherited from AdBlockViewBinder.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.SpaceItemDecoration
import util.dpToPx

open class LinearAdBlockViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    AdBlockViewBinder(activity, config) {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Uses the linear constructor: three zeros, the item's bottom in pixels, the linear type
        // tag and blockVerticalMargin in pixels.
        return SpaceItemDecoration(
            0,
            0,
            0,
            dpToPx(item.bottom),
            "linear_vertical_type",
            dpToPx(item.blockVerticalMargin)
        )
    }
}
