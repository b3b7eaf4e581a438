package com.talvavan.pay.model;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * What one payment is for: the app, the record (person) it is bought for, the user, and the
 * products with their parameters (year, month). An existing order id and sku pay that order.
 */
public class PayParams {
    private String appId;
    private String productMark;
    private String recordId;
    private String userId;
    private String orderId;
    private String sku;
    private String productString;
    private List<Products> products;
    private boolean googleSub;
    private String oldSubSku;
    private String oldToken;
    private boolean skipVerify;

    public static PayParams genPayParams(Context context, String appId, String productMark, String recordId, List<Products> products) {
        PayParams params = new PayParams();
        params.appId = appId;
        params.productMark = productMark;
        params.recordId = recordId;
        params.products = products;
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductMark() {
        return productMark;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public List<Products> getProducts() {
        return products;
    }

    public boolean isGoogleSub() {
        return googleSub;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public String getOldToken() {
        return oldToken;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    /** One product of a payment: its id and its parameters. */
    public static class Products {
        private String id;
        private JsonObject parameters;

        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JsonObject getParameters() {
            return parameters;
        }

        public void setParameters(JsonObject parameters) {
            this.parameters = parameters;
        }
    }
}
