/*
 * Processes the inventory query started after billing setup. A failed query shows the mapped error
 * message. Otherwise, owned non-consumable and subscription purchases are reported at once, while
 * owned consumables are gathered and consumed in one call whose results reach
 * ConsumeMultiListener. On both paths the manager's query-finished notice is sent.
 */
package oms.mmc.pay.gmpay;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.Logger;

final class InventoryListener implements OnInventoryLoadedListener {
    final GMPayManager mManager;

    InventoryListener(GMPayManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onInventoryLoaded(IabResult result, Inventory inv) {
        // On failure inv is never read, and notifySetupFinished still runs, so a GMPayCallback
        // still learns that the query ended.
        if (result.isFailure()) {
            Logger.logError("GMPayManagerV3", "Failed to query inventory: " + result);
            GMPayManager.showErrorMessage(this.mManager, result);
            this.mManager.notifySetupFinished();
            return;
        }
        if (mManager.nonConsumableSkus != null) {
            for (int i = 0; i < mManager.nonConsumableSkus.length; i++) {
                if (inv.hasPurchase(mManager.nonConsumableSkus[i])) {
                    this.mManager.notifyPurchase(inv.getPurchase(mManager.nonConsumableSkus[i]));
                }
            }
        }
        if (mManager.subscriptionSkus != null) {
            for (int i2 = 0; i2 < mManager.subscriptionSkus.length; i2++) {
                if (inv.hasPurchase(mManager.subscriptionSkus[i2])) {
                    this.mManager.notifyPurchase(inv.getPurchase(mManager.subscriptionSkus[i2]));
                }
            }
        }
        if (mManager.consumableSkus != null) {
            List<GMPurchase> consumables = new ArrayList<>();
            for (int i3 = 0; i3 < mManager.consumableSkus.length; i3++) {
                if (inv.hasPurchase(mManager.consumableSkus[i3])) {
                    consumables.add(inv.getPurchase(mManager.consumableSkus[i3]));
                }
            }
            // Consumption starts only when at least one consumable is owned. The single-purchase
            // listener is passed as null because the multi listener handles the whole batch.
            if (!consumables.isEmpty()) {
                BillingHelper helper = mManager.helper;
                OnConsumeMultiFinishedListener consumeMultiListener = mManager.consumeMultiListener;
                helper.checkNotDisposed();
                helper.checkSetupDone("consume");
                helper.consumeAsync(consumables, null, consumeMultiListener);
            }
        }
        mManager.notifySetupFinished();
    }
}
