package app.elrevan

import account.login.LoginSession
import android.content.Context
import api.ApiConfig
import app.lunar.ChannelInfo
import app.refresh.RefreshKernel
import base.BaseListPresenter
import com.talvavan.pay.model.ResultModel

class ElrevanPresenter : BaseListPresenter() {

    /**
     * Requests page index of paid "elrevan" orders, ten per page; a missing model or list counts as
     * a failure.
     */
    override fun onBind(recyclerView: RefreshKernel, index: Int) {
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
        ) { model: ResultModel? ->
            val list = model?.list
            if (list != null) {
                onLoadSuccess(list)
            } else {
                onLoadFailed()
            }
        }
    }

    fun getUserId(): String {
        // Signed-out users send an empty id, never null.
        return if (LoginSession.getInstance().isAuthenticated) {
            LoginSession.getInstance().userId2
        } else {
            ""
        }
    }

    fun getChannelName(context: Context): String {
        return ChannelInfo.getChannel(context)
    }

}
