package oms.mmc.pay;

/**
 * 支付结果回调
 *
 */
public interface PayStatusListener {

    /**
     * 支付成功
     */
    void onPaySuccess(String productId, String serverId, MMCPayController.ServiceContent serviceContent);

    /**
     * 支付失败
     */
    void onPayFailure(String productId, String serverId, MMCPayController.ServiceContent serviceContent);

    /**
     * 支付取消
     */
    void onPayCancel(String productId, String serverId, MMCPayController.ServiceContent serviceContent);
}
