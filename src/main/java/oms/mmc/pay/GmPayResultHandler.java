/*
 * Turns a pay result into an order id and starts the GM payment for one product and server. A
 * non-empty result with status 0 or 1 must carry an order id, which
 * MMCPayController.extractOrderId reads out. Any other result gets a generated id prefixed with
 * "gm". The id goes to payEventListener first. Then it goes to startGmPayment, or, while the
 * controller is not ready, into a GmPayRetryTask tagged "5" that PayServiceCallback.onReady runs
 * later.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GMPayManager;
import oms.mmc.util.SystemUtil;

/**
 * 基于 GmPayManager 的支付结果处理器
 */
public final class GmPayResultHandler implements PayResultListener {

    final MMCPayController controller;
    final Activity activity;

    final GMPayManager request;
    final String productId;
    final String serverId;

    public GmPayResultHandler(MMCPayController controller, Activity activity, GMPayManager request, String productId, String serverId) {
        this.controller = controller;
        this.activity = activity;

        this.request = request;
        this.productId = productId;
        this.serverId = serverId;
    }

    @Override
    public final void onPayResult(String jsonData, int status) {
        // A closing Activity gets no listener call, no payment and no retry task.
        if (activity.isFinishing()) return; // Activity已经结束

        final String orderId;

        if (!SystemUtil.isEmpty(jsonData) && (status == 1 || status == 0)) {
            // 返回OrderId
            String parsedOrderId = MMCPayController.extractOrderId(jsonData);
            if (TextUtils.isEmpty(parsedOrderId)) {
                return;
            }
            orderId = parsedOrderId;
        } else {
            // Covers empty data and every status other than 0 or 1.
            orderId = "gm" + MMCPayController.createOrderId();
        }

        if (controller.payEventListener != null) {
            controller.payEventListener.onPayResult(orderId, status);
        }

        if (controller.ready) {
            MMCPayController.startGmPayment(controller, activity, request, orderId, productId, serverId);
        } else {
            Toast.makeText(activity, R.string.oms_mmc_init, Toast.LENGTH_LONG).show();
            // Replaces any task already pending.
            controller.pendingTask = new GmPayRetryTask(this, "5", orderId);
        }
    }
}
