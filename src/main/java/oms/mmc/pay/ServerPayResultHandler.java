/*
 * Starts a server-side payment once a pay result yields an order id. While the controller's
 * service is not bound, it defers the payment as a ServerPayRetryTask tagged "3".
 */
package oms.mmc.pay;

import android.app.Activity;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.purchase.PurchaseHolder;
import oms.mmc.util.SystemUtil;

final class ServerPayResultHandler implements PayResultListener {

  final MMCPayController controller;
  final Activity activity;

  final String payload;
  final PurchaseHolder request;
  final String serverId;

  ServerPayResultHandler(MMCPayController controller, Activity activity, String payload, PurchaseHolder request, String serverId) {
    this.controller = controller;
    this.activity = activity;

    this.payload = payload;
    this.request = request;
    this.serverId = serverId;
  }

  @Override
  public final void onPayResult(String orderId, int status) {
    if (activity.isFinishing()) return; // Activity已经结束
    if (SystemUtil.isEmpty(orderId)) {
      // An empty result repeats the query with this handler as listener.
      MMCPayController.queryPayment(controller, activity, payload, this);
    } else {
      if (controller.payEventListener != null) {
        String newOrderId = MMCPayController.extractOrderId(orderId);
        // Extraction runs only when a payEventListener exists. An id it cannot extract stops the
        // payment. The raw result, not the extracted id, is what startServerPayment receives.
        if (newOrderId == null) return;

        controller.payEventListener.onPayResult(newOrderId, status);
      }

      if (controller.serviceBound) {
        MMCPayController.startServerPayment(controller, activity, request, orderId, payload, serverId);
      } else {
        Toast.makeText(activity, R.string.oms_mmc_init, Toast.LENGTH_LONG).show();
        controller.pendingTask = new ServerPayRetryTask(this, "3", orderId);
      }
    }
  }
}
