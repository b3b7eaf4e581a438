package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/**
 * One paid service on a contact: the order id, the service name and its extra JSON (e.g. the
 * year or months bought), as the order store keeps it.
 */
public class OrderWrapper {
    private String contactId;
    private String orderId;
    private String appId;
    private String service;
    private String extendInfo;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
}
