/*
 * Drives the verification of a PayPal order by polling the backend until it reports the order paid
 * or a poll limit runs out. The order-created callback arms it by setting the polling flag,
 * zeroing the count and storing the order. Polling starts on the next onResume after delayMs, then
 * loops verifyOrder, checkPayStatus and a 1 s delayed retry on a main-thread handler. Results go
 * to a PayResultListener, and a timeout shows a dialog whose retry button starts a full new round.
 * onDestroy clears state and drops every pending handler callback.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lunar.DebugConfig
import util.JsonUtil
import app.renralin.Analytics
import common.CustomerServiceProvider
import common.ToastUtil
import com.talvavan.pay.R
import com.talvavan.pay.SpanUtils
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import api.ApiConfig
import net.melsatia.StringCallback
import http.HttpResponse

class PayPalPayHelper(
    private val activity: Activity,
    private val delayMs: Long,
    private val pollLimit: Int
) : DefaultLifecycleObserver {

    private val logTag = "PayPalPayHelper"
    /**
     * Delayed checks run on the main thread, so they can show dialogs; onDestroy removes all of
     * them through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var polling = false
    /**
     * Starts at -1 and is set to 0 by the order-created callback; it counts checks that came back
     * unpaid in the current round.
     */
    private var pollCount = -1
    private var maxPollCount = pollLimit
    private var currentOrder = PayPalOrderIdCallBackBean()
    private var listener: PayResultListener? = null
    private var subscription = false
    /**
     * Set once the user taps retry, so later timeouts skip the analytics event and the server
     * report.
     */
    private var retryPending = false
    private var pollStartTime: Long = 0
    /**
     * Event key shared by every Analytics.track call here.
     */
    private val statsKey = "mmc_paypal_pay_info"

    private var loadingDialog: SpanUtils? = null

    private var skipVerify = false

    /**
     * With skipVerify set, the dialog offers refresh and customer service; otherwise it offers
     * retry, cancel and customer service.
     */
    private fun showRetryDialog(activity: Activity, paypalOrder: PayPalOrderIdCallBackBean) {
        if (skipVerify) {
            Analytics.track(activity, statsKey, "跳过验证弹框")
        } else {
            Analytics.track(activity, statsKey, "重试弹框")
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))
        if (skipVerify) {
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh)) { dialog, which ->
                // 刷新
                listener?.onVerifyFailed(
                    paypalOrder.v3OrderId,
                    paypalOrder.payPalOrderId,
                    activity.getString(R.string.pay_gm_verify_order_fail)
                )
                Analytics.track(activity, statsKey, "跳过验证弹框--点击刷新")
            }
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { dialog, which ->
                // 联系客服
                CustomerServiceProvider.getService()?.startChat(activity)
                Analytics.track(activity, statsKey, "跳过验证弹框--点击联系客服")
            }
        } else {
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
            // resetState has already cleared polling and zeroed pollCount. Setting polling back to
            // true is required, or verifyOrder would return at once, and the zeroed count gives a
            // full new round. Subscriptions get only a toast.
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok)) { dialog, which ->
                if (subscription) {
                    ToastUtil.show(activity, "订阅暂不支持")
                } else {
                    // 确定
                    retryPending = true
                    polling = true
                    loadingDialog?.show()
                    pollStartTime = System.currentTimeMillis()
                    verifyOrder(
                        activity,
                        paypalOrder
                    )
                }
                Analytics.track(activity, statsKey, "重试弹框--点击重试")
            }
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel)) { dialog, which ->
                // 取消
                listener?.onVerifyFailed(
                    paypalOrder.v3OrderId,
                    paypalOrder.payPalOrderId,
                    activity.getString(R.string.pay_gm_verify_order_fail)
                )
                Analytics.track(activity, statsKey, "重试弹框--点击取消")
            }
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { dialog, which ->
                // 联系客服
                CustomerServiceProvider.getService()?.startChat(activity)
                Analytics.track(activity, statsKey, "重试弹框--点击联系客服")
            }
        }
        // The user must pick a button; a back press cannot leave the order in an unknown state.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Asks the backend once through ApiConfig.checkOrder. A paid result ends polling, and any
     * other result schedules the next verifyOrder.
     */
    fun checkPayStatus(activity: Activity, paypalOrder: PayPalOrderIdCallBackBean) {

        ApiConfig.checkOrder(
            activity,
            logTag,
            paypalOrder.channelId,
            paypalOrder.v3OrderId,
            paypalOrder.payPalOrderId
        ){ payed ->
            if (payed) {
                //支付完成回调
                resetState()
                listener?.onPaid(paypalOrder.v3OrderId,paypalOrder.payPalOrderId)
                DebugConfig.log(logTag, "PayPal订单验单完成")
                val end = System.currentTimeMillis()
                DebugConfig.log(
                    logTag,
                    "PayPal订单验单完成，轮训耗时时间：" + (end - pollStartTime) + " ms"
                )
            } else {
                // The count is raised before calling verifyOrder, so the limit check sees this
                // failed attempt; the log prints the value before the increment.
                handler.postDelayed({
                    DebugConfig.log(logTag, "PayPal订单验单中~~延迟：$pollCount 次")
                    pollCount++
                    verifyOrder(activity, paypalOrder)
                }, 1000)
            }
        }
    }

    private fun resetState() {
        pollCount = 0
        polling = false
        // Dismissing is skipped while the activity is finishing; onDestroy dismisses the dialog
        // again without this check.
        if (!activity.isFinishing) {
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    interface PayResultListener {
        fun onOrderCreated(v3OrderId: String, thirdOrderId: String)
        fun onPaid(v3OrderId: String, thirdOrderId: String)
        fun onVerifyFailed(v3OrderId: String, thirdOrderId: String, msg: String)
        fun onCancelled(msg: String)
        fun onError2(msg: String)
    }

    // Callbacks of the direct pay flow
    private val directPayOrderCreated = { bean: PayPalOrderIdCallBackBean ->
        //v3订单创建成功
        if (listener != null) {
            listener!!.onOrderCreated(bean.v3OrderId, bean.payPalOrderId)
        }
        polling = true
        pollCount = 0
        currentOrder = bean
        Unit
    }

    /**
     * Only forwards the error code; polling state is left as is.
     */
    private val directPayError: (String) -> Unit = { errorCode: String ->
        if (listener != null) {
            listener!!.onError2(errorCode)
        }
    }

    /**
     * Cancelling stops polling, so a later onResume will not start verification.
     */
    private val directPayCancelled = { errorCode: String ->
        // 取消
        if (listener != null) {
            listener!!.onCancelled(errorCode)
        }
        polling = false
        pollCount = 0
    }

    private fun reportOrderToServer(
        activity: Activity,
        paypalOrder: PayPalOrderIdCallBackBean
    ) {
        // 给服务器返回的订单号
        ApiConfig.reportPayPalOrder(
            activity, "paypal", paypalOrder.v3OrderId, paypalOrder.payPalOrderId,
            object : StringCallback() {
                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    DebugConfig.log(logTag, "支付失败，订单号上报失败")
                }

                override fun onSuccess(response: HttpResponse<String>?) {
                    // A successful HTTP reply still counts as a failed report unless the body's
                    // code field is 200. The messages say payment failed because this report runs
                    // only after verification timed out.
                    val `object` = JsonUtil.parse(response?.body())
                    val code = `object`.optInt("code")
                    if (code == 200) {
                        DebugConfig.log(logTag, "支付失败，订单号上报成功")
                    } else {
                        DebugConfig.log(logTag, "支付失败，订单号上报失败")
                    }
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cleared so a retry flag doesn't outlive this screen.
        retryPending = false
        resetState()
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Passing null removes every pending check and the onResume start, so no verifyOrder runs
        // after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        DebugConfig.log(logTag, "PayPal支付：onResume")
        // Polls only after an order was created (polling true) and both ids are present.
        if (polling && currentOrder.payPalOrderId.isNotEmpty() && currentOrder.v3OrderId.isNotEmpty()) {
            // Timing restarts on each such resume, so the logged duration covers only the latest
            // round.
            pollStartTime = System.currentTimeMillis()

            if (loadingDialog == null) {
                loadingDialog = SpanUtils(activity)
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.setMessage("PayPal校验有延迟，请耐心等候~")
            }
            if (!activity.isFinishing && loadingDialog != null && !loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }

            // 延迟一段时间后去轮询订单状态
            handler.postDelayed({
                DebugConfig.log(logTag, "PayPal订单创建成功,支付完成。延迟" + delayMs + "ms，轮训开始~~~")
                // 确保 currentOrder 是最新的
                verifyOrder(activity, currentOrder)
            }, delayMs)
        }
    }

    /**
     * With pollLimit 5, unpaid checks run at pollCount 0 through 4, and the next call sees 5 and
     * times out. That gives 5 backend checks roughly 1 s apart after the initial delayMs.
     */
    fun verifyOrder(activity: Activity, paypalOrder: PayPalOrderIdCallBackBean) {
        if (!polling) {
            return
        } else if (pollCount >= maxPollCount) {
            // 校验超时
            val end = System.currentTimeMillis()
            DebugConfig.log(
                logTag,
                "PayPal订单验单超时，轮训耗时时间：" + (end - pollStartTime) + " ms"
            )
            // 超时
            resetState()
            listener?.onVerifyFailed(
                paypalOrder.v3OrderId,
                paypalOrder.payPalOrderId,
                "PayPal与后台订单验证超时"
            )
            showRetryDialog(activity, paypalOrder)

            // Only the first timeout is tracked and reported; after a retry, later timeouts only
            // show the dialog again.
            if (!retryPending) {
                Analytics.track(
                    this.activity,
                    statsKey,
                    "校验失败：v3OrderId:" + paypalOrder.v3OrderId + ",paypalOrderId:" + paypalOrder.payPalOrderId
                )
                reportOrderToServer(activity, paypalOrder)
            }
        } else {
            checkPayStatus(activity, paypalOrder)
        }
    }
}
