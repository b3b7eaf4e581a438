package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test-only Play store: a shadow of the billing client's builder that hands out a client whose
 * purchases succeed. Only tests that name this shadow buy anything; the app itself never does.
 */
public final class FakeStore {
    /**
     * No instances: the class only holds the nested shadow and client.
     */
    private FakeStore() {
    }

    /** Shadow of {@link BillingClient.Builder}: keeps the purchase listener, builds the fake client. */
    @Implements(BillingClient.Builder.class)
    public static class ShadowBuilder {
        /**
         * The builder being shadowed. It is returned from the chained setters so calls keep going
         * on the real builder.
         */
        @RealObject
        private BillingClient.Builder real;
        /**
         * Held until build, so setListener has to come before build for the client to receive a
         * listener.
         */
        private PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            // Returning the real builder lets callers keep chaining as they would without the
            // shadow.
            return real;
        }

        @Implementation
        protected BillingClient build() {
            // No real connection is made. The client gets whatever listener was stored, or null if
            // none was set.
            return new Client(listener);
        }

        @Implementation
        protected BillingClient.Builder enablePendingPurchases() {
            // A no-op that only keeps the builder chain intact.
            return real;
        }
    }

    /**
     * One helper for the OK result that every Client call reports.
     */
    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /** A client that is connected, knows every product at 12.00 CNY and completes every purchase. */
    static final class Client extends BillingClient {
        private final PurchasesUpdatedListener listener;
        /**
         * Null until queryProductDetailsAsync runs. launchBillingFlow writes this value into the
         * purchase JSON.
         */
        private String productId;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        /**
         * Setup finishes before startConnection returns, so callers see a ready client right away.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok()); }
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public void endConnection() { }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
            try {
                // The query params are ignored. The product comes from the productId field of the
                // GooglePayHelper singleton.
                productId = app.pay.GooglePayHelper.getInstance().productId;
                // priceAmountMicros is in millionths of the currency unit: 12000000 micros is
                // 12.00 CNY, matching the formatted price.
                ProductDetails details = new ProductDetails("{\"productId\":\"" + productId + "\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"n\","
                        + "\"description\":\"d\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":12000000,"
                        + "\"priceCurrencyCode\":\"CNY\",\"formattedPrice\":\"¥12.00\"}}");
                l.onProductDetailsResponse(ok(), Collections.singletonList(details));
            } catch (Exception e) {
                // Building the details from JSON can throw a checked exception, which this
                // override cannot declare, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                // purchaseState 0, with acknowledged false and purchase token "token-1". The order
                // id "GPA.test-1" is what the success callback reports.
                Purchase purchase = new Purchase("{\"orderId\":\"GPA.test-1\",\"packageName\":\"app\",\"productId\":\"" + productId
                        + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "sig");
                // The purchase update reaches the listener before launchBillingFlow returns,
                // inside the caller's launch call.
                listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return ok();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            // Consumption succeeds and echoes the token that was passed in.
            l.onConsumeResponse(ok(), params.getPurchaseToken());
        }

        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(ok()); }
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return ok(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return ok(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return ok(); }
        /**
         * These calls never invoke their listeners, so anything waiting on them gets no reply.
         */
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        /**
         * Both purchase queries report that nothing is owned, so no earlier purchase is found to
         * replay or consume.
         */
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), Collections.<Purchase>emptyList()); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), Collections.<Purchase>emptyList()); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
    }
}
