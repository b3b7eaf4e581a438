/*
 * Stores the received model's list in SelectorHelper's shared cache, then builds the selector for
 * the button at this index.
 */
package oms.mmc.bcview.util

import android.content.Context
import android.widget.Button
import app.holder.ImageLoader
import oms.mmc.repository.dto.model.BCModel
import zb.ListAction

class CacheLoadCallback(
        private val context: Context,
        private val index: Int,
        private val button: Button,
        private val imageLoader: ImageLoader
) : ListAction<BCModel?> {
    override fun invoke(model: BCModel?) {
        // A null model or a missing list clears the cache, and the lookup that follows then
        // returns without loading.
        SelectorHelper.cachedList = model?.data?.list
        SelectorHelper.addSelectorFromCache(context, index, button, imageLoader)
    }
}
