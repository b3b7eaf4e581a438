/*
 * Replays a server payment deferred by ServerPayResultHandler. It passes the handler's controller,
 * activity, request, payload and server id, with the saved order id, to startServerPayment.
 */
package oms.mmc.pay;

final class ServerPayRetryTask extends PayTask2 {

  final ServerPayResultHandler parent;

  final String orderId;

  ServerPayRetryTask(ServerPayResultHandler parent, String tag, String orderId) {
    super(parent.controller, tag);
    this.parent = parent;

    this.orderId = orderId;
  }

  @Override
  public final void run() {
    MMCPayController.startServerPayment(parent.controller, parent.activity, parent.request, orderId, parent.payload, parent.serverId);
  }
}
