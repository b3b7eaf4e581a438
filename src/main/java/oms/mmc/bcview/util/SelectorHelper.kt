/*
 * Builds a tab button's image selector from the shared cachedList. addSelectorFromCache picks the
 * entry at the button's position and checks its img field. asyncLoadImage then fetches both images
 * in parallel and hands them to ButtonImageUpdater. CacheLoadCallback and NavigationPreloader
 * write cachedList, so it must be set before a lookup, or the lookup does nothing.
 */
package oms.mmc.bcview.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Button
import app.holder.ImageLoader
import kotlin.jvm.internal.Ref
import oms.mmc.fast.base.util.MultiAsyncTask
import oms.mmc.repository.dto.model.BCData

object SelectorHelper {
    internal var cachedList: List<BCData>? = null

    private fun asyncLoadImage(context: Context, position: Int, button: Button, data: BCData, imgs: List<String>, imageLoader: ImageLoader) {
        val normal = Ref.ObjectRef<Drawable?>()
        val checked = Ref.ObjectRef<Drawable?>()
        // Both images load in parallel; the button is updated once the task finishes
        MultiAsyncTask(MultiAsyncTask.InvokeMode.ASYNC, ButtonImageUpdater(normal, checked, data, position, button)).also {
            it + object : MultiAsyncTask.Task() {
                override fun taskRun() {
                    // The context must be an Activity for this cast to succeed.
                    imageLoader.loadImage(context as Activity, imgs[0]) {
                        normal.element = it
                        cancel()
                    }
                }
            }
            it + object : MultiAsyncTask.Task() {
                override fun taskRun() {
                    imageLoader.loadImage(context as Activity, imgs[1]) {
                        checked.element = it
                        cancel()
                    }
                }
            }
        }.start()
    }

    internal fun addSelectorFromCache(context: Context, position: Int, button: Button, imageLoader: ImageLoader) {
        // An empty cache or an out-of-range position ends quietly, leaving the button's current
        // look.
        val data = cachedList?.getOrNull(position) ?: return
        if (data.img.isEmpty()) return
        val imgs = data.img.split(",")
        // Part 0 becomes the unchecked image and part 1 the checked one, e.g. "off.png,on.png".
        if (imgs.isEmpty() || imgs.size != 2) return
        asyncLoadImage(context, position, button, data, imgs, imageLoader)
    }

}
