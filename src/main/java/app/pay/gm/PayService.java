/*
 * pay and paySubscription hand the order to GooglePayHelper together with a callback built by
 * forward. That callback turns the helper's app.pay.PayCallback into this package's PayCallback.
 * channelId, paymentId and skipVerify are accepted but not read by this code.
 */
package app.pay.gm;

import android.app.Activity;
import android.util.Pair;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import com.talvavan.pay.bean.GmProductDetails;

import app.pay.GooglePayHelper;
import gm.ProductDetailsCache;

import java.util.List;

/**
 * Pays one server order with Google Play through {@link GooglePayHelper} and reports to a
 * {@link PayCallback}: the purchase the store returned, and the product's price.
 */
public class PayService {
    private static final PayService INSTANCE = new PayService();

    public static PayService getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String orderId, String productId, String channelId, String paymentId,
            boolean skipVerify, PayCallback callback) {
        // Only the order id and product id go to the helper; they are also captured by forward to
        // build the success report.
        GooglePayHelper.getInstance().startPayment(activity, orderId, productId, forward(orderId, productId, callback));
    }

    public void paySubscription(Activity activity, String orderId, String productId, String oldSku, String oldToken,
            String channelId, String paymentId, boolean skipVerify, PayCallback callback) {
        // Same as pay, except that the old product and its token are passed on to the helper's
        // subscription flow.
        GooglePayHelper.getInstance().startSubscription(activity, orderId, productId, oldSku, oldToken, forward(orderId, productId, callback));
    }

    /** The store's details of the products ("inapp" or "subs"), on the main thread. */
    public void queryDetails(Activity activity, List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        GooglePayHelper.getInstance().queryProductDetailsAsync(activity, productIds, productType, listener);
    }

    /** The product's currency and price in micros (a subscription's first pricing phase). */
    public static Pair<String, Long> getPriceInfo(ProductDetails details) {
        GmProductDetails price = GmProductDetails.of(details);
        // When no details can be built the result is ("", 0). Micros are the price times
        // 1,000,000, so a price of 0.99 is 990000.
        return price == null ? new Pair<>("", 0L) : new Pair<>(price.getPriceCurrencyCode(), price.getPriceAmountMicros());
    }

    private app.pay.PayCallback forward(String orderId, String productId, PayCallback callback) {
        return new app.pay.PayCallback() {
            @Override
            public void onPurchaseResult(String payOrderNo, int code, String purchaseOrderId, String msg) {
                // The details come from ProductDetailsCache by productId, not from the purchase,
                // so they are whatever was last cached for that product.
                GmProductDetails details = GmProductDetails.of(ProductDetailsCache.getInstance().get(productId));
                // The reported order number is the orderId given to pay, not payOrderNo; code,
                // purchaseOrderId and msg are ignored. The purchase is read from the helper's
                // shared purchase field, so it is whatever the helper last stored there.
                callback.onPaySuccess(orderId, GooglePayHelper.getInstance().purchase, details);
            }

            @Override
            public void onFail(String id, String msg) {
                // The id the helper passes is dropped; only the message reaches the caller.
                callback.onPayFailure(msg);
            }

            @Override
            public void onCancel(String id) {
                callback.onCancel();
            }
        };
    }
}
