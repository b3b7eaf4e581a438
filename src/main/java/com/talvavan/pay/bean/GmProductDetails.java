/*
 * Takes the sale price out of a Play Billing ProductDetails: product id, amount in micros and
 * currency code. of prefers the one-time offer. It falls back to the first pricing phase of the
 * first subscription offer, and otherwise returns null.
 */
package com.talvavan.pay.bean;

import com.android.billingclient.api.ProductDetails;

/** The price of a Play product as it was sold. */
public class GmProductDetails {
    private final String productId;
    /**
     * Millionths of the currency unit, e.g. 4990000 is 4.99.
     */
    private final long priceAmountMicros;
    /**
     * The ISO 4217 code the amount is in, e.g. "USD".
     */
    private final String priceCurrencyCode;

    public GmProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    /** Null when the product has no one-time price (a subscription reads its first pricing phase). */
    public static GmProductDetails of(ProductDetails details) {
        if (details == null) {
            return null;
        }
        if (details.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            return new GmProductDetails(details.getProductId(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
        }
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            // Takes the first offer's first phase; for an offer that starts with an introductory
            // phase, that phase's price is the one read.
            ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            return new GmProductDetails(details.getProductId(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode());
        }
        // A product with neither a one-time offer nor any subscription offer gives null, as a null
        // details does.
        return null;
    }

    public String getProductId() {
        return productId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
