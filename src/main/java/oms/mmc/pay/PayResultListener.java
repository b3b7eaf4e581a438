/*
 * Callback receiving a payment step's raw result string and status code.
 */
package oms.mmc.pay;

/**
 * 支付结果回调
 */
public interface PayResultListener {

    void onPayResult(String result, int status);
}
