/*
 * Adds to PayListener a purchase-result callback carrying a code and identifier strings.
 */
package app.pay;

import callback.PayListener;

/**
 * 支付回调接口
 */
public interface PayCallback extends PayListener {
    void onPurchaseResult(String productId, int code, String orderId, String msg);
}
