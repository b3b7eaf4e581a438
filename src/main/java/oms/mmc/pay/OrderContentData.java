/*
 * Carries one recovered order entry built by OrderManager.recoverOrders. orderTime is held in
 * milliseconds, because the parser multiplies the server's seconds value by 1000.
 */
package oms.mmc.pay;

/**
 * 订单内容
 *
 */
public final class OrderContentData {
    String id;
    String orderSn;
    public String serverId;
    public MMCPayController.ServiceContent serviceContent;
    public String importType;
    String serviceType;
    long orderTime;

    @Override
    public final String toString() {
        return "OrderContentData [id=" + id + ", ordersn=" + orderSn + ", serverid=" + serverId + ", serviceType=" + serviceType + ", importType=" + importType + ", orderTime=" + orderTime + ", serviceContent=" + serviceContent + "]";
    }
}
