/*
 * Registers the view binders that render an ad-block page in a MultiTypeAdapter. EmptyModel items
 * get one fixed binder, while AdBlockModel items are bound one-to-many: toViewDelegate builds the
 * binder list and a class linker picks one binder per item from its layoutType. Callers can extend
 * both sides, since moreViewDelegate appends extra binders and moreClassLinker maps the other
 * layout types to a binder class. The default hooks add nothing and send unknown types to the
 * linear binder.
 */
package oms.mmc.bcpage.util

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import kotlin.reflect.KClass
import model.EmptyModel
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.bcpage.viewbinder.EmptyAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.Grid2AdBlockViewBinder
import oms.mmc.bcpage.viewbinder.Grid3AdBlockViewBinder
import oms.mmc.bcpage.viewbinder.Grid4AdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearAdBlockViewBinder
import oms.mmc.bcpage.viewbinder.LinearAdBlockViewBinder2
import oms.mmc.repository.dto.model.AdBlockModel

object BCPageCommonHelper {
    
    /**
     * 注册公共的 ViewBinder 类
     */
    @JvmStatic
    fun registerBCPageCommonViewBinder(
        activity: FragmentActivity,
        adapter: MultiTypeAdapter,
        config: BCPageConfig,
        moreViewDelegate: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate,
        moreClassLinker: ((AdBlockModel) -> KClass<out ItemViewDelegate<AdBlockModel, *>>)? = ::internalMoreClassLinker,
    ) {
        adapter.register(EmptyModel::class.java, EmptyAdBlockViewBinder())
        // The class the linker returns has to be among the binders passed to to(), so a class
        // returned by moreClassLinker must also be added through moreViewDelegate.
        adapter.register(AdBlockModel::class.java)
            .to(
                * toViewDelegate(activity, config, moreViewDelegate)
            )
            .withKotlinClassLinker { position, item ->
                when (item.layoutType) {
                    // Example: layoutType 3 selects AdBlockViewBinder4, while 6 or -1 falls
                    // through to moreClassLinker; passing null for that hook makes those cases
                    // throw.
                    0 -> LinearAdBlockViewBinder::class
                    1 -> Grid2AdBlockViewBinder::class
                    2 -> Grid4AdBlockViewBinder::class
                    3 -> AdBlockViewBinder4::class
                    4 -> Grid3AdBlockViewBinder::class
                    5 -> LinearAdBlockViewBinder2::class
                    else -> moreClassLinker!!(item)
                }
            }
    }
    
    /**
     * 创建 ViewBinder 类
     */
    fun toViewDelegate(
        activity: FragmentActivity,
        config: BCPageConfig,
        moreViewDelegate: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate,
    ): Array<out ItemViewDelegate<AdBlockModel, *>> {
        // Every built-in binder is created with the same activity and config. The list is mutable
        // so that moreViewDelegate can append to it.
        val binders = mutableListOf<ItemViewDelegate<AdBlockModel, *>>(
            LinearAdBlockViewBinder(activity, config),
            Grid2AdBlockViewBinder(activity, config),
            Grid4AdBlockViewBinder(activity, config),
            AdBlockViewBinder4(activity, config),
            Grid3AdBlockViewBinder(activity, config),
            LinearAdBlockViewBinder2(activity, config)
        )
        // Runs before the array is built so appended binders get registered; a null
        // moreViewDelegate throws here.
        moreViewDelegate!!(activity, binders)
        return binders.toTypedArray()
    }
    
    /**
     * Default fallback that draws any unknown layout type as a linear block.
     */
    private fun internalMoreClassLinker(model: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return LinearAdBlockViewBinder::class
    }
    
    /**
     * Default hook that adds no binders.
     */
    private fun internalMoreViewDelegate(activity: FragmentActivity, list: MutableList<ItemViewDelegate<AdBlockModel, *>>) {}
}
