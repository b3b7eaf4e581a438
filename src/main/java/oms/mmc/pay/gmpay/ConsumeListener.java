/*
 * Receives the result of consuming a single purchase. On success the purchase is reported to the
 * manager's callback as paid. On failure the error is logged and reported along with the
 * purchase's developer payload.
 */
package oms.mmc.pay.gmpay;

import oms.mmc.util.Logger;

final class ConsumeListener implements OnConsumeFinishedListener {
    final GMPayManager manager;

    ConsumeListener(GMPayManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onConsumeFinished(GMPurchase purchase, IabResult result) {
        new StringBuilder("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);
        if (result.isSuccess()) {
            this.manager.notifyPurchase(purchase);
        } else {
            Logger.logError("GMPayManagerV3", "Error while consuming: " + result);
            this.manager.reportError(purchase.developerPayload, result);
        }
    }
}
