/*
 * Purchase SDK listener that keeps, from construction, a shared purchase holder, an order id and
 * the callback to report to.
 */
package oms.mmc.pay.purchase;

import mm.purchasesdk.OnPurchaseListener;

public final class PurchaseObserver implements OnPurchaseListener {

    private PurchaseCallback callback;
    final PurchaseHolder holder;
    private String orderId;

    public PurchaseObserver(PurchaseHolder purchaseHolder, String orderId, PurchaseCallback callback) {
        this.holder = purchaseHolder;
        this.orderId = orderId;
        this.callback = callback;
    }
}
