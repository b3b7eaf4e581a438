package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order as the pay server answers it: its id, name, price, whether it is paid, and the products
 * it holds.
 */
public class PayOrderModel {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    private Double amount;
    private String currency;
    @SerializedName("is_pay")
    private boolean pay;
    private ResultModel<PayPointModel> products;

    public String getOrderId() { return orderId; }
    public String getSubject() { return subject; }
    public Double getAmount() { return amount; }
    public String getCurrency() { return currency; }
    public boolean isPay() { return pay; }
    public ResultModel<PayPointModel> getProducts() { return products; }
}
