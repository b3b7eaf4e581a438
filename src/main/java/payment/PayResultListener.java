package payment;

/**
 * What a pay channel (Alipay, WeChat, a pay page) reports back to the checkout.
 */
public interface PayResultListener {
    void onPaySuccess();

    void onPayFailed();

    void onPayError(String error);

    void onPayCancel();
}
