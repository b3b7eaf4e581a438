/*
 * List-backed variant of the dialog that fills a FastListView with ad blocks. On creation it finds
 * the list view, sizes it from widthDP and heightDP, applies a RefreshConfig and starts loading.
 * Adapter registration goes through itemRegister. It stores a fresh page config in a view model
 * obtained from the host activity, then registers the common binders with the two overridable
 * hooks. Any item click opens the dialog's own pageId rather than anything from the clicked item.
 */
package oms.mmc.bcdialog

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import kotlin.reflect.KClass
import listconfig.RefreshConfig
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.LinearAdBlockViewBinder
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.repository.dto.model.AdBlockModel

open class BCListDialog(activity: FragmentActivity) : BCDialog(activity) {

    internal var fastListView: FastListView? = null

    private val bcPageConfig: BCPageConfig
        get() = BCPageConfig().also { config!! }

    private fun getFastListConfig(): RefreshConfig {
        return RefreshConfig(context).also {
            it.enableLoadMore = true
            it.enableLoadMoreWhenContentNotFull = false
            it.enableFooterFollowWhenLoadFinished = false
            // Passed through to the list as is.
            it.numberOfItem = 2
            it.onRegisterList = this::itemRegister
            // Both click arguments are ignored; a null pageId makes the click do nothing.
            it.onItemClick = { _, _ ->
                data.pageId?.let { pageId -> openPage(pageId) }
            }
        }
    }

    private fun openPage(pageId: String) {
        val dialogConfig = config
        val isDebug = BCPageConfig.debug
        // Throws NullPointerException if config is unset.
        dialogConfig!!
    }

    override fun onCreate() {
        super.onCreate()
        // If the layout has no such view, the sizing and loading below are skipped through the
        // null-safe calls.
        fastListView = findViewById(R.id.vDialogListView)
        fastListView?.let {
            it.layoutParams.width = widthDP
            it.layoutParams.height = heightDP
        }
        setupFastList()
    }

    /**
     * The viewModels delegate ties this view model to the activity's ViewModelStore, so other
     * users of the same activity share it.
     */
    private val viewModel: BaseBCPageViewModel by activity.viewModels()

    private fun setupFastList() {
        val fastListConfig = getFastListConfig()
        fastListView?.applyConfig(fastListConfig)
        fastListView?.startLoad()
    }

    private fun itemRegister(items: RAdapter) {
        // Must run before registration, since the helper reads viewModel.config back.
        viewModel.config = bcPageConfig
        BCPageCommonHelper.registerBCPageCommonViewBinder(
            activity,
            items,
            viewModel.config,
            ::moreViewDelegate,
            ::moreClassLinker,
        )
    }

    /**
     * Hook that does nothing here; subclasses add extra delegates to pendingAddList.
     */
    open fun moreViewDelegate(
        activity: FragmentActivity,
        pendingAddList: MutableList<ItemViewDelegate<AdBlockModel, *>>,
    ) {
    }

    /**
     * The default links every ad block, whatever its content, to LinearAdBlockViewBinder.
     */
    open fun moreClassLinker(adBlockModel: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return LinearAdBlockViewBinder::class
    }

    val currentBcPageConfig: BCPageConfig
        get() = viewModel.config

    override fun getImplLayoutId(): Int = R.layout.dialog_background_control_list
}
