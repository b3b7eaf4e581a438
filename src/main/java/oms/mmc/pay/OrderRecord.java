/*
 * Holds one paid order for saveUploadRecords to queue. id starts as null and is passed to
 * buildOrderJson as it is, because the constructor never sets it.
 */
package oms.mmc.pay;

/**
 * 需要保存的数据
 */
public final class OrderRecord {
    String id = null;
    String orderSn;
    String serverId;
    String serviceType;
    MMCPayController.ServiceContent serviceContent;

    public OrderRecord(String orderSn, String serverId, String serviceType, MMCPayController.ServiceContent serviceContent) {
        this.orderSn = orderSn;
        this.serverId = serverId;
        this.serviceType = serviceType;
        this.serviceContent = serviceContent;
    }
}
