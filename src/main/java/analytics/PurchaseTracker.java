package analytics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * Reports a completed purchase to Adjust with its revenue, written from its caller. The event
 * token is the app's placeholder; an Adjust that was not started sends nothing.
 */
public final class PurchaseTracker {
    private static final String PURCHASE_EVENT_TOKEN = "YOUR_PURCHASE_EVENT_TOKEN";

    private PurchaseTracker() {
    }

    public static void logPurchase(float revenue, String currency, String orderId, String purchaseToken) {
        AdjustEvent event = new AdjustEvent(PURCHASE_EVENT_TOKEN);
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        event.addCallbackParameter("purchase_token", String.valueOf(purchaseToken));
        Adjust.trackEvent(event);
    }
}
