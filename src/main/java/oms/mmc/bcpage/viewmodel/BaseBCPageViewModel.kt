/*
 * Loads a page's ad blocks and, when configured, one privacy item, then hands the merged list to
 * the presenter's setItems. onLoadData runs in doUILaunch, where getBCData and getPrivacyLikeData
 * each wrap an AdDataLoader callback in a suspending call. Each resumes with an empty list when
 * the loader returns null. The config field is lateinit, so it must be assigned before any load,
 * or the first access throws.
 */
package oms.mmc.bcpage.viewmodel

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.c_2
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.LinearAdBlockViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import pd.BaseListPresenter
import app.refresh.RefreshKernel
import ye.AdDataLoader
import ze.EmptyAdBlockModel

open class BaseBCPageViewModel : BaseListPresenter() {

    lateinit var config: BCPageConfig

    /**
     * This is the default binder class for every AdBlockModel, whatever its layout.
     */
    open fun moreClassLinker(item: AdBlockModel): KClass<out c_2<AdBlockModel, *>> = LinearAdBlockViewBinder::class

    // Hook for subclasses to register additional view binders
    open fun moreViewDelegate(activity: FragmentActivity, list: MutableList<c_2<AdBlockModel, *>>) {

    }

    /**
     * Keeps only the blocks whose type is enabled, in loader order.
     */
    open suspend fun getBCData(): List<Any> =
        suspendCancellableCoroutine {
            AdDataLoader.requestBlocks(
                BCPageConfig.debug,
                config.pageKey,
                config.flagProvider?.invoke(),
                config.isCustomAdEnabled,
                config.cacheMode
            ) { data ->
                @Suppress("IfThenToElvis")
                if (data == null) {
                    // A null response resumes with an empty list, so the page shows no blocks
                    // instead of failing.
                    it.resume(listOf<Any>())
                } else {
                    val temp = mutableListOf<Any>()
                    // The index is the position in the loader's data, so a disabled first block
                    // keeps a later type 3 block from getting the empty block.
                    data.data.forEachIndexed { index, item ->
                        if (item.isEnableType()) {
                            // A first block of layout type 3 is preceded by an empty block when privacy is enabled
                            if (item.layoutType == 3 && index == 0 && config.isPrivacyEnabled) {
                                temp.add(EmptyAdBlockModel())
                            }

                            temp.add(item)
                        }
                    }
                    it.resume(temp)
                }
            }
        }

    open suspend fun getPrivacyLikeData(): List<Any> {
        return suspendCancellableCoroutine {
            // Every item the loader returns is kept, unfiltered and in order.
            AdDataLoader.requestPrivacyData(BCPageConfig.debug, config.requestCode, config.appId) { data ->
                if (data == null) {
                    it.resume(listOf())
                } else {
                    val temp = mutableListOf<Any>()
                    data.data.forEach { item ->
                        temp.add(item)
                    }
                    it.resume(temp)
                }
            }
        }
    }

    override fun onLoadData(recyclerView: RefreshKernel, loadType: Int) {
        doUILaunch {
            val dataList = getBCData()

            // Without a privacy provider, the blocks are shown as loaded and privacy data is never
            // requested.
            if (!config.needPrivacyDataProvider()) {
                setItems(dataList, Int.MAX_VALUE)
            } else {
                val additionalDataList = getPrivacyLikeData()

                // An empty privacy result also leaves the block list unchanged.
                if (additionalDataList.isNotEmpty()) {
                    val tmpDataList = mutableListOf<Any>()
                    tmpDataList.addAll(dataList)
                    // Only the first privacy item is inserted, at the provider's index. With 3
                    // blocks and index 1 the result is [b0, p0, b1, b2]. An index above the list
                    // size places the item at the end.
                    tmpDataList.add(config.privacyDataIndexProvider().coerceAtMost(tmpDataList.size), additionalDataList.getOrNull(0) ?: listOf<Any>())
                    setItems(tmpDataList, Int.MAX_VALUE)
                } else {
                    setItems(dataList, Int.MAX_VALUE)
                }
            }
        }
    }
}
