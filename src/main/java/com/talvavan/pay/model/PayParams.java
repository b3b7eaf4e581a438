/*
 * genPayParams is the only shown way to set appId, productMark, recordId and products. userId,
 * productString, useCoupon, couponId and couponAppId also have setters. Every other field has only
 * a getter, so in the shown code it keeps its Java default: null, false or 0. A caller who needs
 * an order id, sku or subscription values here must set them by some way not defined in this
 * class.
 */
package com.talvavan.pay.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvavan.pay.callback.PayInfoCallback;

import java.io.Serializable;
import java.util.List;

/**
 * What one payment is for: the app, the record (person) it is bought for, the user, and the
 * products with their parameters (year, month). An existing order id and sku pay that order. The
 * checkout also reads the subject, coupon settings and display switches; it receives the whole
 * object as a Serializable extra.
 */
public class PayParams implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field does not by itself make an older serialized form unreadable.
     */
    private static final long serialVersionUID = 1L;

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
    private String subject;
    /**
     * A boxed Float lets 0 be a real price while null still means no custom amount.
     */
    private Float customAmount;
    private boolean useCoupon;
    private String couponId;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String adhibitionId;
    private String lingjiUserId;
    private int orderPlatformid;
    private boolean defCountdown;
    private boolean showVipIntro;
    private PayInfoCallback payInfoCallback;

    /**
     * Sets only the four identity fields and leaves everything else at its default. The list is
     * stored as passed, not copied, so later changes the caller makes to it show through here.
     */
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

    /**
     * Returns the stored list itself, so adding or removing items through it changes these params.
     */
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

    public String getSubject() {
        return subject;
    }

    /** A price the caller sets in place of the pay point's; null for none. */
    public Float getCustomAmount() {
        return customAmount;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    /**
     * useCoupon starts false, so coupons stay off unless a caller turns them on.
     */
    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public String getAdhibitionId() {
        return adhibitionId;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    /** One product of a payment: its id and its parameters. */
    public static class Products implements Serializable {
        /**
         * Fixed for the same reason as the outer class's UID, since Products is serialized inside
         * PayParams.
         */
        private static final long serialVersionUID = 1L;
        private String id;
        /**
         * Transient, so Java serialization leaves it out, and a deserialized Products has null
         * parameters even if they were set before.
         */
        private transient JsonObject parameters;

        /**
         * Leaves id null until setId is called.
         */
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
