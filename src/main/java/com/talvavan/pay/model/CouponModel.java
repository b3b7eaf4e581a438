package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the user: its kind ("random", "discount", "save"), how much it saves (a discount is
 * in percent), and the least price it applies to.
 */
public class CouponModel {
    private String name;
    private String code;
    private String type;
    private float save;
    @SerializedName("max_save")
    private float maxSave;
    private float discount;
    private ScopeModel scope;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public float getSave() {
        return save;
    }

    public float getMaxSave() {
        return maxSave;
    }

    public float getDiscount() {
        return discount;
    }

    public ScopeModel getScope() {
        return scope;
    }

    /** Where a coupon applies: from which amount, and its id there. */
    public static class ScopeModel {
        private float amount;
        @SerializedName("coupon_id")
        private String couponId;

        public float getAmount() {
            return amount;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
