/*
 * Loads one page of paid orders for the current user and channel into a BaseListPresenter list,
 * reporting each reply as a load success or failure.
 */
package app.elrevan

import account.login.LoginSession
import android.content.Context
import api.ApiConfig
import channel.ChannelUtils
import app.refresh.RefreshKernel
import pd.BaseListPresenter
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.ResultModel

class ElrevanPresenter : BaseListPresenter() {

    /**
     * Requests page index of paid "elrevan" orders, ten per page; a missing model or list counts as
     * a failure.
     */
    override fun onBind(recyclerView: RefreshKernel, index: Int) {
        // The class simple name is sent as the request tag; a logged-out user and an unknown
        // channel are both sent as empty strings.
        ApiConfig.requestOrderList(
            getContext(),
            ElrevanPresenter::class.java.simpleName,
            getChannelName(getContext()),
            getUserId(),
            "elrevan",
            arrayOf("paid"),
            null,
            index,
            10
        ) { model: ResultModel<PayOrderModel>? ->
            val list = model?.list
            if (list != null) {
                onLoadSuccess(list)
            } else {
                onLoadFailed()
            }
        }
    }

    /**
     * Returns userId2 and no other id, and an empty string when the session is not authenticated.
     */
    fun getUserId(): String {
        return if (LoginSession.getInstance().isAuthenticated) {
            LoginSession.getInstance().userId2
        } else {
            ""
        }
    }

    fun getChannelName(context: Context): String {
        return ChannelUtils.getChannel(context) ?: ""
    }

}
