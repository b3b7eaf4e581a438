/*
 * Decides what happens when a purchase flow ends. A failure shows the mapped error message; then
 * responses -1005 and 1 are reported as a cancel through onPayCancel, and any other failure goes
 * to reportError. A success with a non-empty SKU is routed by which manager array holds it.
 * Consumables are consumed first and reported by ConsumeListener, non-consumables and
 * subscriptions are reported at once, and unknown SKUs are only logged.
 */
package oms.mmc.pay.gmpay;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.Logger;

final class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final GMPayManager manager;

    PurchaseFinishedListener(GMPayManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, GMPurchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        if (result.isFailure()) {
            Logger.logError("GMPayManagerV3", "Error purchasing: " + result);
            GMPayManager.showErrorMessage(this.manager, result);
            // With no callback, these two codes end here without any report; they never reach
            // reportError.
            if (result.response == -1005 || result.response == 1) {
                GMPayManager gMPayManager = this.manager;
                if (this.manager.listener != null) {
                    String str = null;
                    // The purchase may be null on failure, and then the payload falls back to
                    // null, giving onPayCancel(null).
                    if (purchase != null) {
                        str = purchase.developerPayload;
                    }
                    gMPayManager.listener.onPayCancel(str);
                    return;
                }
                return;
            }
            this.manager.reportError(purchase != null ? purchase.developerPayload : null, result);
        } else if (purchase != null && purchase.sku != null && !"".equals(purchase.sku)) {
            // Reached only for a successful result whose purchase has a non-null, non-empty SKU; a
            // success without one does nothing at all.
            String sku = purchase.sku;
            // Consumable SKUs are checked first. A match consumes this one purchase with the
            // single listener (multi listener null) and returns, so success is reported only after
            // consumption succeeds.
            if (this.manager.consumableSkus != null) {
                int i = 0;
                while (true) {
                    if (i >= this.manager.consumableSkus.length) {
                        break;
                    } else if (sku.equals(this.manager.consumableSkus[i])) {
                        BillingHelper helper = this.manager.helper;
                        OnConsumeFinishedListener consumeListener = this.manager.consumeListener;
                        helper.checkNotDisposed();
                        helper.checkSetupDone("consume");
                        List<GMPurchase> purchases = new ArrayList<>();
                        purchases.add(purchase);
                        helper.consumeAsync(purchases, consumeListener, null);
                        return;
                    } else {
                        i++;
                    }
                }
            }
            // This never matches while the manager leaves the array null, as its constructor does.
            if (this.manager.nonConsumableSkus != null) {
                int i2 = 0;
                while (true) {
                    if (i2 >= this.manager.nonConsumableSkus.length) {
                        break;
                    } else if (sku.equals(this.manager.nonConsumableSkus[i2])) {
                        this.manager.notifyPurchase(purchase);
                        return;
                    } else {
                        i2++;
                    }
                }
            }
            if (this.manager.subscriptionSkus != null) {
                int i3 = 0;
                while (true) {
                    if (i3 >= this.manager.subscriptionSkus.length) {
                        break;
                    } else if (sku.equals(this.manager.subscriptionSkus[i3])) {
                        this.manager.notifyPurchase(purchase);
                        return;
                    } else {
                        i3++;
                    }
                }
            }
            // A success that reaches here, with a SKU in no array, is only logged; the callback
            // hears nothing.
            Logger.log("支付成功，但在初始化的数组里找不到计费点!");
        }
    }
}
