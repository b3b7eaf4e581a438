/*
 * Handles the results of consuming several purchases at once. Purchases and results are paired by
 * index. For each pair, a success is reported through the manager; a failure is logged and
 * reported with that purchase's developer payload.
 */
package oms.mmc.pay.gmpay;

import java.util.List;

import oms.mmc.util.Logger;

final class ConsumeMultiListener implements OnConsumeMultiFinishedListener {
    final GMPayManager manager;

    ConsumeMultiListener(GMPayManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onConsumeMultiFinished(List<GMPurchase> purchases, List<IabResult> results) {
        // The loop runs over purchases, so results must be at least as long; a shorter results
        // list ends in IndexOutOfBoundsException.
        for (int i = 0; i < purchases.size(); i++) {
            GMPurchase purchase = purchases.get(i);
            IabResult result = results.get(i);
            new StringBuilder("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);
            if (result.isSuccess()) {
                this.manager.notifyPurchase(purchase);
            } else {
                Logger.logError("GMPayManagerV3", "Error while consuming: " + result);
                this.manager.reportError(purchase.developerPayload, result);
            }
        }
    }
}
