package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order of the pay server: its id, what it sells and for how much, and whether it is paid.
 */
public class PayOrderModel {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    private double amount;
    @SerializedName("original_amount")
    private double originalAmount;
    private String currency;
    @SerializedName("is_pay")
    private boolean isPay;

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public double getAmount() {
        return amount;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPay() {
        return isPay;
    }
}
