/*
 * Image view holding a banner data list and a current position; after the list is loaded,
 * nextBanner hides the view for an empty list or advances and wraps the position.
 */
package oms.mmc.bcview.banner

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import bd.BannerHolder
import oms.mmc.repository.dto.model.BCData
import yc.BannerConfig

// 轮播图控件
open class BCBannerView constructor(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    /**
     * Assigned by LoadBannerDataAction; null or empty makes nextBanner hide the view.
     */
    internal var bannerList: List<BCData>? = null// 图片数据列表
    private var index = 0
    private var activity: Activity? = context as? Activity


    // 当控件中数据加载后 回调
    open fun onDataLoaded(list: List<BCData>?) {
        // 实现此处
    }

    override fun getResources(): Resources {
       BannerHolder.controller?.show(this@BCBannerView.activity,false)
        return super.getResources()
    }


    /**
     * 显示下一页
     * @param config 配置
     * @param nextNow 是否前进到下一项
     */
    internal fun nextBanner(config: BannerConfig?, nextNow: Boolean) {
        // Does nothing unless the view was built with an Activity context.
        if (activity == null) return

        if (bannerList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        // With 3 items at index 2, advancing gives 3, which wraps back to 0.
        if (nextNow) index++

        if (index >= bannerList!!.size) {
            index = 0
        }

        bannerList?.getOrNull(index)?.let {
            throw NullPointerException()
        }

    }


}
