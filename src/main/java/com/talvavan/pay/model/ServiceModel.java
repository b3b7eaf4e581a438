package com.talvavan.pay.model;

import com.google.gson.JsonObject;

/**
 * A service bought for a record: its order, its name and its parameters (e.g. the year bought).
 */
public class ServiceModel {
    private String orderId;
    private String serviceId;
    private String name;
    private JsonObject params;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public JsonObject getParams() { return params; }
    public void setParams(JsonObject params) { this.params = params; }
}
