package oms.mmc.order;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One order kept on the device, written from its callers: the fingerprint of the person it was
 * bought for, the app, its own id, and text values such as "paycode" and "content".
 */
public class OrderMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String orderId;
    private final String fingerPrint;
    private final String appId;
    private final Map<String, String> values = new HashMap<String, String>();

    public OrderMap(String orderId, String fingerPrint, String appId) {
        this.orderId = orderId;
        this.fingerPrint = fingerPrint;
        this.appId = appId;
    }

    public static OrderMap newInstance(String fingerPrint, String appId) {
        return new OrderMap(UUID.randomUUID().toString(), fingerPrint, appId);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "OrderMap [orderId=" + orderId + ", fingerPrint=" + fingerPrint + ", appId=" + appId + ", values=" + values + "]";
    }
}
