/*
 * Receives a model, caches its list in SelectorHelper for later selector building, and asks the
 * app presenter to preload both images of each entry.
 */
package oms.mmc.bcview.util

import android.app.Activity
import app.holder.AppHolder
import oms.mmc.repository.dto.model.BCModel
import zb.ListAction

class NavigationPreloader(private val activity: Activity) : ListAction<BCModel?> {
    override fun invoke(model: BCModel?) {
        val list = model?.data?.list
        SelectorHelper.cachedList = list
        list?.forEach { data ->
            if (data.img.isEmpty()) return@forEach
            val imgs = data.img.split(",")
            // Only entries whose img splits into exactly two comma-separated parts are preloaded.
            // A single URL or three parts are skipped.
            if (imgs.isNotEmpty() && imgs.size == 2) {
                val presenter = AppHolder.getInstance().presenter
                presenter?.preloadImage(activity, imgs[0])
                presenter?.preloadImage(activity, imgs[1])
            }
        }
    }

}
