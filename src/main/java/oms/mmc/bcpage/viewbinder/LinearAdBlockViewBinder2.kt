/*
 * Lays out an ad block's contents in one horizontal row, with a spacing decoration and its own
 * content spacing type.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nullcheck.orZero
import hd.SpacingItemDecoration
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel

class LinearAdBlockViewBinder2(activity: FragmentActivity, config: BCPageConfig) : AdBlockViewBinder(activity, config) {

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Only the bottom spacing comes from the item, plus its horizontal block margin, and nulls
        // become 0.
        return SpacingItemDecoration(
            0,
            0,
            0,
            item.bottom.orZero(),
            "linear_horizontal_type",
            item.blockHorizontalMargin.orZero()
        )
    }

    override fun getContentSpacingType(): Int {
        // Replaces the base default of -1 passed to content binders.
        return -2
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    }
}
