/*
 * Binds a row that shows one ad block as a nested RecyclerView of its ad contents. Each bind
 * styles the row from the AdBlockModel, then replaces the inner list's decoration, layout manager
 * and adapter. Subclasses supply the decoration and layout manager, and may change the spacing
 * type given to each content binder.
 */
package oms.mmc.bcpage.viewbinder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bd.BannerHolder
import nullcheck.orZero
import hd.ItemAdapter
import hd.ViewHolder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

abstract class AdBlockViewBinder(activity: FragmentActivity, config: BCPageConfig) : BaseAdBlockTitleViewBinder(activity, config) {

    var activity2: FragmentActivity = activity

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        BannerHolder.bannerController?.show(activity, true)
        return super.onCreateViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AdBlockModel) {
        super.onBindViewHolder(holder, item)
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
            topMargin = item.top.orZero()
            leftMargin = item.left.orZero()
            rightMargin = item.right.orZero()
        }

        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.orZero(),
                item.blockPaddingTop.orZero(),
                item.blockPaddingRight.orZero(),
                item.blockPaddingBottom.orZero()
            )
        } else {
            // Rows are recycled, so background and padding are reset here or the row would keep
            // another block's look.
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        val rv = holder.getView(R.id.vAdBlockRv) as RecyclerView
        // Each path ends with one decoration for this item. The loop always removes index 0, since
        // every removal shifts the rest down.
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(createItemDecoration(item))
        } else {
            for (i in 0 until rv.itemDecorationCount) {
                rv.removeItemDecorationAt(0)
            }
            rv.addItemDecoration(createItemDecoration(item))
        }

        rv.layoutManager = createLayoutManager()
        val rvAdapter = ItemAdapter()
        registerContentBinder(rvAdapter, item)
        rv.adapter = rvAdapter

        // A null adList leaves the newly made adapter empty rather than showing old contents.
        rvAdapter.setItems(item.adList ?: return)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block
    }

    /**
     * This is the spacing type handed to each AdBlockContentViewBinder, and subclasses override
     * it.
     */
    open fun getContentSpacingType(): Int {
        return -1
    }

    open fun registerContentBinder(adapter: ItemAdapter, item: AdBlockModel) {
        adapter.register(
            AdContentModel::class.java,
            AdBlockContentViewBinder(activity, config, item, getContentSpacingType())
        )
    }

    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

}
