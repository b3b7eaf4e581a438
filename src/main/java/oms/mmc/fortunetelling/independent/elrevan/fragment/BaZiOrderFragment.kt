/*
 * Lists the user's pay orders and opens the matching screen when an order is tapped. The list data
 * comes from the ElrevanPresenter view model, and OrderItemBinder draws each PayOrderModel row and
 * calls back into handleClickOrder. On a click, one product is picked and its id is looked up in a
 * table that registerModuleActions fills in onViewCreated. A matching entry opens that module;
 * otherwise the code uses a result_url from the product's pivot params, or shows a "not supported"
 * toast.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import toast.ToastUtil
import nullcheck.ResourceUtil
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayPointModel
import app.elrevan.ElrevanPresenter
import hd.ItemAdapter
import listconfig.RefreshConfig
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fortunetelling.fate.elrevan2014.library.R
import oms.mmc.fortunetelling.independent.elrevan.manager.FunctionJumpController
import org.json.JSONObject
import pd.BaseListPresenter
import java.io.Serializable
import elrevan.chart.OrderItemBinder

class BaZiOrderFragment : BaseFastListFragment() {

    /**
     * Created lazily by the fragment-scoped viewModels delegate and handed to the base list
     * through getViewModel.
     */
    private val viewModelLazy by viewModels<ElrevanPresenter>()


    /**
     * Maps product ids to module jumps. It stays empty until onViewCreated runs
     * registerModuleActions, so the table must be filled before any item click.
     */
    private val actionDataByProductId = hashMapOf<String, ModuleActionData>()


    override fun onConfigure(config: RefreshConfig) {
        super.onConfigure(config)
        config.setTitle(ResourceUtil.getString(R.string.elrevan_setting_my_order))
        config.setBackgroundColor(ResourceUtil.getColor(R.color.oms_mmc_white))
    }

    override fun onItemRegister(adapter: ItemAdapter) {
        adapter.register(PayOrderModel::class.java, OrderItemBinder(::handleClickOrder))
    }

    override fun getViewModel(): BaseListPresenter = viewModelLazy

    /**
     * An order with a null or empty product list shows a toast and returns before the lookup, so
     * point is always set below.
     */
    private fun handleClickOrder(order: PayOrderModel) {
        val point =
            if (order.products.list.isNullOrEmpty()) {
                ToastUtil.show(context, getString(R.string.elrevan_function_not_support))
                return
            } else if (order.products.list.size == 1) {
                order.products.list[0]
            } else {
                // For orders with several products, the last one with either of these ids wins,
                // since both map to elrevan_video. Otherwise the first product is used.
                order.products.list.lastOrNull { it.id == "102630012" || it.id == "102630002" }
                    ?: order.products.list[0]
            }

        // For example, a single product with id 102630005 resolves to elrevan_pan_month with empty
        // data.
        val actionData: ModuleActionData? = actionDataByProductId[point.id]
        if (actionData != null) {
            FunctionJumpController.instance.openModule(_mActivity, actionData.actionName, actionData.data)
        } else {
            // A table hit takes priority, so a product id present in the map never reaches the
            // result_url path.
            if (hasResultUrl(point)) {

                val data = JSONObject(point.pivot.params).optString("result_url")
                FunctionJumpController.instance.openWeb(_mActivity, data)
            } else {
                ToastUtil.show(context, getString(R.string.elrevan_function_not_support))
            }
        }
    }

    /**
     * Several ids share one ModuleActionData instance, and every entry passes an empty data string
     * to openModule.
     */
    private fun registerModuleActions() {
        val testPage = ModuleActionData("elrevan_analysis", "")
        val yearLuckJump = ModuleActionData("elrevan_pan_year", "")
        val monthLuckJump = ModuleActionData("elrevan_pan_month", "")
        val yearMonthLuckJump = ModuleActionData("elrevan_video", "")

        actionDataByProductId["102630003"] = yearLuckJump
        actionDataByProductId["102630004"] = yearLuckJump
        actionDataByProductId["102630005"] = monthLuckJump
        actionDataByProductId["102630006"] = monthLuckJump
        actionDataByProductId["102630007"] = testPage
        actionDataByProductId["102630008"] = testPage
        actionDataByProductId["102630009"] = testPage
        actionDataByProductId["102630010"] = testPage
        actionDataByProductId["102630011"] = testPage
        actionDataByProductId["102630012"] = yearMonthLuckJump
        actionDataByProductId["102630002"] = yearMonthLuckJump
    }

    /**
     * Does a plain text search of the raw params string and returns false when pivot or params is
     * null.
     */
    private fun hasResultUrl(point: PayPointModel): Boolean {
        return point.pivot?.params?.contains("result_url") == true
    }


    /**
     * 产品信息_跳转数据
     */
    private class ModuleActionData(val actionName:String, val data:String) : Serializable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the product table once the view exists; putting the same ids again just overwrites
        // them.
        registerModuleActions()

        getFastListView()?.vTopBarView?.setBackgroundColor(ResourceUtil.getColor(R.color.colorPrimary))
    }
}
