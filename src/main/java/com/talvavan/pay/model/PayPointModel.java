package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A pay point of the pay server: what the chosen products are called and cost, any price
 * adjustment with its deadline, and the store products (IAP) that sell them.
 */
public class PayPointModel {
    private String id;
    private String name;
    private float amount;
    @SerializedName("original_amount")
    private float originAmount;
    private String currency;
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_e")
    private String priceAdjustmentE;
    @SerializedName("iap_list")
    private List<IapModel> iapList;
    private PivotModel pivot;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginAmount() {
        return originAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public List<IapModel> getIapList() {
        return iapList;
    }

    public PivotModel getPivot() {
        return pivot;
    }

    /** One store product: the store ("google") and its product id. */
    public static class IapModel {
        private String type;
        private String iap;

        public String getType() {
            return type;
        }

        public String getIap() {
            return iap;
        }
    }

    /** The link of a pay point to an order: its parameters as JSON text. */
    public static class PivotModel {
        private String params;

        public String getParams() {
            return params;
        }
    }
}
