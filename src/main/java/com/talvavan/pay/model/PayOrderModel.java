package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * An order of the pay server: its id, what it sells and for how much, whether it is paid, and the
 * products it holds.
 */
public class PayOrderModel {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    private float amount;
    @SerializedName("original_amount")
    private float originalAmount;
    private String currency;
    @SerializedName("is_pay")
    private boolean isPay;
    @SerializedName("pay_urls")
    private Map<String, String> payUrls;
    @SerializedName("pay_module")
    private PayModule payModule;
    private ResultModel<PayPointModel> products;

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPay() {
        return isPay;
    }

    /** The page that pays this order by the method (such as "paypal_app"); null when there is none. */
    public String getPayUrlByPayMethod(String method) {
        return payUrls == null ? null : payUrls.get(method);
    }

    public PayModule getPayModule() {
        return payModule;
    }

    public ResultModel<PayPointModel> getProducts() {
        return products;
    }

    /** The module (app part) the order was made in. */
    public static class PayModule {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
