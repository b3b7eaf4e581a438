/*
 * Binds one AdContentModel inside an ad block. It sets the item container to the width given at
 * construction, sizes and loads the image, and shows or hides the title. A click on the image
 * records a track point named from the block flag and the item title, then passes the block,
 * position and item to the config's click listener. For items that need login, both steps are
 * wrapped in a callback handed to BCPageConfig.loginRequestHandler.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import binder.ItemViewHolder
import binder.LayoutItemBinder
import ext.singleClick
import ext.toPx
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import presenter.GlobalPresenterHolder
import track.TrackPointHelper

open class AdBlockContentViewBinder : LayoutItemBinder<AdContentModel> {
    
    /**
     * Assigned straight to layoutParams, so it is in pixels, unlike item.width, which goes through
     * toPx.
     */
    private var width = 0
    private var activity: Activity
    var config: BCPageConfig
    var adBlockModel: AdBlockModel
    
    constructor(mActivity: Activity, config: BCPageConfig, adBlockModel: AdBlockModel, currentWidth: Int) : super() {
        this.activity = mActivity
        this.config = config
        this.adBlockModel = adBlockModel
        width = currentWidth
    }
    
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_content
    }
    
    override fun onBindViewHolder(holder: ItemViewHolder, item: AdContentModel) {
        (holder.findView(R.id.vAdBlockContentL) as LinearLayout?)?.apply {
            layoutParams?.width = this@AdBlockContentViewBinder.width
        }
        holder.findView(R.id.vAdBlockContentImage)?.singleClick {
            if (item.isNeedLogin) {
                // 登录请求
                BCPageConfig.loginRequestHandler?.invoke {
                    // Runs only if the login handler calls back, and layoutPosition is read at
                    // that moment, not at bind time.
                    TrackPointHelper.track("${adBlockModel.flag}_click|${item.title}", item.trackPoint)
                    config.clickListener?.onClick(adBlockModel, holder.layoutPosition, item)
                }
            } else {
                TrackPointHelper.track("${adBlockModel.flag}_click|${item.title}", item.trackPoint)
                config.clickListener?.onClick(adBlockModel, holder.layoutPosition, item)
            }
        }
        val imageView = holder.findView(R.id.vAdBlockContentImage) as ImageView
        imageView.layoutParams?.width = item.width.toPx()
        imageView.layoutParams?.height = item.height.toPx()
        GlobalPresenterHolder.instance().peek()?.showImage(activity, item.img, imageView)
        
        val vAdBlockContentText = holder.findView(R.id.vAdBlockContentText) as TextView
        // Layout type 5, which is LinearAdBlockViewBinder2, also sets the title width to match the
        // image width.
        if (adBlockModel.layoutType == 5) {
            vAdBlockContentText.layoutParams?.width = item.width.toPx()
        }
        if (item.showTitle()) {
            vAdBlockContentText.visibility = View.VISIBLE
            vAdBlockContentText.text = item.title
        } else {
            vAdBlockContentText.visibility = View.GONE
        }
        
    }
    
}
