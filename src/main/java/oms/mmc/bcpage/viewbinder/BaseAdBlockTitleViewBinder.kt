/*
 * Fills the title area of an ad block row: a text title with an optional "more" button, or a title
 * image loaded by the app strategy, or nothing. The binder delegates all of its binding to a
 * companion helper, so other binders with the same view ids can reuse it. Each caller passes its
 * own predicate for the "more" button. Title, "more" and image clicks all report the block to
 * config.clickListener with position -1 and null content, after calling trackClick.
 */
package oms.mmc.bcpage.viewbinder

import analytics.trackClick
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.holder.AppHolder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import recycler.BaseItemViewBinder
import recycler.BaseViewHolder
import util.click
import util.dpToPx

/**
 * 父类
 */
abstract class BaseAdBlockTitleViewBinder(
    val activity: FragmentActivity,
    val config: BCPageConfig,
) : BaseItemViewBinder<AdBlockModel>() {
    override val layoutId: Int
        get() = R.layout.item_ad_block

    /**
     * 子类是否需要显示更多
     */
    open fun isShowMoreBtn(): Boolean {
        // With the default false, the "more" button appears only when item.showTitleMoreMenu() is
        // true.
        return false
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: AdBlockModel) {

        // The method reference makes the helper ask a subclass override at bind time.
        setBaseAdBlockTitleBinder(activity, config, holder, item, this::isShowMoreBtn)
    }

    companion object {

        /**
         * Needs a holder whose layout has vAdBlockL, vAdBlockTitle, vAdBlockTitleMore and
         * vAdBlockTitleImage. It touches only the title area.
         */
        fun setBaseAdBlockTitleBinder(
            activity: FragmentActivity,
            config: BCPageConfig,
            holder: BaseViewHolder,
            item: AdBlockModel,
            isShowMoreBtn: () -> Boolean
        ) {
            val adBlockL = holder.getView(R.id.vAdBlockL) as FrameLayout
            val adBlockTitle = holder.getView(R.id.vAdBlockTitle) as TextView
            val adBlockTitleMore = holder.getView(R.id.vAdBlockTitleMore) as TextView
            val adBlockTitleImage = holder.getView(R.id.vAdBlockTitleImage) as ImageView

            (adBlockL.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin =
                dpToPx(item.titleMargin)

            if (item.showTitle()) {
                if (TextUtils.isEmpty(item.img)) {
                    adBlockTitle.visibility = View.VISIBLE
                    adBlockTitle.text = item.title

                    // Text title, "more" button and image title all take item.width and
                    // item.height in dp.
                    adBlockTitle.layoutParams?.width = dpToPx(item.width)
                    adBlockTitle.layoutParams?.height = dpToPx(item.height)

                    // Either the binder or the item can turn the button on.
                    if (isShowMoreBtn() || item.showTitleMoreMenu()) {
                        adBlockTitleMore.visibility = View.VISIBLE

                        adBlockTitleMore.layoutParams?.width = dpToPx(item.width)
                        adBlockTitleMore.layoutParams?.height = dpToPx(item.height)
                        adBlockTitleMore.click {
                            trackClick(item.flag + "_click|${item.title}", item.trackPoint)
                            config.clickListener?.onClick(item, -1, null)
                        }
                    } else {
                        // An explicit GONE is needed because recycled holders may still show the
                        // button from an earlier item.
                        adBlockTitleMore.visibility = View.GONE
                    }

                    adBlockTitleImage.visibility = View.GONE
                } else {
                    adBlockTitle.visibility = View.GONE
                    // An image title hides both text views.
                    adBlockTitleMore.visibility = View.GONE
                    adBlockTitleImage.visibility = View.VISIBLE

                    adBlockTitleImage.layoutParams?.width = dpToPx(item.width)
                    adBlockTitleImage.layoutParams?.height = dpToPx(item.height)
                    adBlockTitleImage.click {
                        trackClick(item.flag + "_click|" + item.title, item.trackPoint)
                        config.clickListener?.onClick(item, -1, null)
                    }

                    // With no strategy, no image is loaded.
                    AppHolder.instance.getStrategy()
                        ?.loadWebpImage(activity, item.img, adBlockTitleImage)
                }
            } else {
                // All three views are hidden so a recycled row keeps no title from an earlier
                // item.
                adBlockTitle.visibility = View.GONE
                adBlockTitleMore.visibility = View.GONE
                adBlockTitleImage.visibility = View.GONE
            }
        }
    }
}
