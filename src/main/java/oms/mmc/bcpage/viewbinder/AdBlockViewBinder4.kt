/*
 * Binds an AdBlockModel to a row made of an optional title, shown as either text or an image,
 * above a banner carousel of the block's ads. onCreateViewHolder notifies BannerHolder's listener
 * and ties each new banner to the activity once per holder. onBindViewHolder reapplies margins,
 * background and title on every bind, but fills and starts the banner only when the banner's tag
 * does not already match this position and item. Every click is tracked with trackClick and then
 * reported to config.clickListener, and ads that need login go through
 * BCPageConfig.loginRequestHandler first.
 */
package oms.mmc.bcpage.viewbinder

import app.ad.AdCarousel
import analytics.trackClick
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.holder.AppHolder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import provider.BannerHolder
import recycler.BaseItemViewBinder
import recycler.BaseViewHolder
import util.click
import util.dpToPx

internal open class AdBlockViewBinder4(
    private val activity: FragmentActivity,
    val config: BCPageConfig,
) : BaseItemViewBinder<AdBlockModel>() {
    override val layoutId: Int
        get() = R.layout.item_ad_block_banner

    /**
     * Open so subclasses can supply another ratio; its value is handed to each AdCarousel built in
     * onBindViewHolder.
     */
    open val bannerRatio: Float
        get() = BCPageConfig.shadowStyle.bannerRatio

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseViewHolder {
        // Runs before the holder is inflated, with the activity and true.
        BannerHolder.viewCreateListener?.onViewCreate(activity, true)
        val holder = super.onCreateViewHolder(context, parent)
        (holder.getView(R.id.vAdBanner) as Banner<*, *>).addBannerLifecycleObserver(activity)
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: AdBlockModel) {
        val itemView = holder.itemView
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.topMargin = dpToPx(item.top)
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.leftMargin = dpToPx(item.left)
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.rightMargin = dpToPx(item.right)

        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                dpToPx(item.blockPaddingLeft),
                dpToPx(item.blockPaddingTop),
                dpToPx(item.blockPaddingRight),
                dpToPx(item.blockPaddingBottom)
            )
        } else {
            // Recycled holders must be reset here, or a previous item's background and padding
            // would stay on this row.
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        val adBlockL = holder.getView(R.id.vAdBlockL) as FrameLayout
        val adBlockTitle = holder.getView(R.id.vAdBlockTitle) as TextView
        val adBlockTitleImage = holder.getView(R.id.vAdBlockTitleImage) as ImageView
        // The cast assumes the layout's banner holds AdContentModel items through an AdCarousel
        // adapter.
        @Suppress("UNCHECKED_CAST")
        val adBanner = holder.getView(R.id.vAdBanner) as Banner<AdContentModel, AdCarousel>
        val adBannerIndicator = holder.getView(R.id.vAdBannerIndicator) as CircleIndicator

        (adBlockL.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin =
            dpToPx(item.titleMargin)

        if (item.showTitle()) {
            // An empty img selects the text title. Here both title views get a fixed 345x24 dp
            // size, unlike the base binder, which uses item.width and item.height.
            if (TextUtils.isEmpty(item.img)) {
                adBlockTitle.visibility = View.VISIBLE
                adBlockTitle.text = item.title

                adBlockTitle.layoutParams?.width = dpToPx(345)
                adBlockTitle.layoutParams?.height = dpToPx(24)
                adBlockTitleImage.visibility = View.GONE
            } else {
                adBlockTitle.visibility = View.GONE
                adBlockTitleImage.visibility = View.VISIBLE

                adBlockTitleImage.layoutParams?.width = dpToPx(345)
                adBlockTitleImage.layoutParams?.height = dpToPx(24)
                // The title image reports the whole block, using position -1 and null content.
                adBlockTitleImage.click {
                    trackClick(item.flag + "_click|" + item.title, item.trackPoint)
                    config.clickListener?.onClick(item, -1, null)
                }

                // With no strategy, the image view keeps whatever it showed before.
                AppHolder.instance.getStrategy()
                    ?.loadWebpImage(activity, item.img, adBlockTitleImage)
            }
        } else {
            adBlockTitle.visibility = View.GONE
            adBlockTitleImage.visibility = View.GONE
        }

        // The tag joins adapter position and item hash. For example, position 3 with hash 12345
        // gives "3_12345_started". On a match, the banner is already set up for this item, so the
        // adapter, listener and start are skipped. A new item or a moved position builds it again.
        if (adBanner.tag == "${holder.bindingAdapterPosition}_${item.hashCode()}_started") {
            return
        }
        // Banner
        adBanner.layoutParams?.width = dpToPx(item.width)
        adBanner.layoutParams?.height = dpToPx(item.height)
        (adBanner.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = dpToPx(item.bottom)

        // The adapter gets a mutable copy of adList, or null when adList is null.
        adBanner.setAdapter(AdCarousel(item.adList?.toMutableList(), bannerRatio))

        if (BCPageConfig.shadowStyle.showIndicator) {
            adBannerIndicator.visibility = View.VISIBLE
            // Passing false keeps the indicator in its own place in the layout instead of
            // attaching it inside the banner. Its colors come from the global shadowStyle.
            adBanner.setIndicator(adBannerIndicator, false)
            adBannerIndicator.indicatorConfig.setNormalColor(BCPageConfig.shadowStyle.indicatorNormalColor)
            adBannerIndicator.indicatorConfig.setSelectedColor(BCPageConfig.shadowStyle.indicatorSelectedColor)
        } else {
            adBannerIndicator.visibility = View.GONE
        }

        adBanner.setOnBannerListener { adContentModel, position ->
            if (adContentModel.isNeedLogin) {
                BCPageConfig.loginRequestHandler?.let { handler ->
                    handler {
                        trackClick(item.flag + "_click|" + adContentModel.title, item.trackPoint)
                        config.clickListener?.onClick(item, position, adContentModel)
                    }
                }
            } else {
                trackClick(item.flag + "_click|" + adContentModel.title, item.trackPoint)
                config.clickListener?.onClick(item, position, adContentModel)
            }
        }

        adBanner.start()
        // The tag is set only after start, so the next bind of the same item at the same position
        // returns early at the tag check.
        adBanner.tag = "${holder.bindingAdapterPosition}_${item.hashCode()}_started"
    }
}
