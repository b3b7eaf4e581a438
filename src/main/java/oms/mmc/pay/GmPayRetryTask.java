/*
 * Replays a GM payment deferred by GmPayResultHandler. run passes the handler's controller,
 * activity, request, product id and server id, plus the saved order id, to
 * MMCPayController.startGmPayment.
 */
package oms.mmc.pay;

final class GmPayRetryTask extends PayTask2 {

    final GmPayResultHandler parent;

    final String orderId;

    GmPayRetryTask(GmPayResultHandler parent, String tag, String orderId) {
        super(parent.controller, tag);
        this.parent = parent;

        this.orderId = orderId;
    }

    @Override
    public final void run() {
        MMCPayController.startGmPayment(parent.controller, parent.activity, parent.request, orderId, parent.productId, parent.serverId);
    }
}
