/*
 * Runs one payment flow as a lifecycle observer and as the payment SDK's callback. On create it
 * builds PayParams through the subclass hook buildParams and requests the pay point, plus a
 * recommended point when pointParams is set. When the point arrives it requests the channel list
 * and, if allowed, coupons, and each result is passed on to PayListener. SDK results are confirmed
 * by querying the order, then reported to analytics and shown through PayUiCallback. Requests are
 * tagged "TalvavanPayHandler" so onDestroy can cancel them all. activity, handler, listener,
 * uiCallback and pointParams are read here but must be assigned from outside.
 */
package com.talvavan.pay;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import payment.PayCallback;
import payment.PayHelper;
import payment.PayReporter;

import app.renralin.Analytics;

import app.renralin.KeyValueStore;

import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import app.lunar.DebugConfig;

import api.ApiConfig;

import network.RequestFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.json.JSONObject;

public abstract class TalvavanPayHandler implements DefaultLifecycleObserver, PayCallback {
    public FragmentActivity activity;

    public Handler handler;
    public PayParams payParams;
    public PayParams pointParams;
    public PayOrderModel order;
    public PayPointModel point;
    public List<PayChannelModel> channels;
    public List<CouponModel> coupons;
    public CouponModel selectedCoupon;
    public PayChannelModel selectedChannel;

    public PayHelper payHelper;

    public PayListener listener;
    public PayUiCallback uiCallback;
    /**
     * When true, the next onResume queries the order again once and then clears the flag; nothing
     * in this class sets it.
     */
    public boolean needsReload;

    public interface PayListener {

        void onPayCancelled(PayOrderModel order);


        void onPayFailed(PayOrderModel order);

        void onPaySuccess(PayOrderModel order);

        void onChannelsReady(List<PayChannelModel> channels);

        void onCouponsReady(List<CouponModel> coupons, CouponModel currentCoupon, float reduceAmount);

        void onPointReady(PayPointModel point);

        void onRecommendReady(PayPointModel point);

        void onOrderReady(PayOrderModel order);

        void onError(String error);

    }

    public interface PayUiCallback {
        void showLoading();

        void hideLoading();

        void showPayCancelled();

        void showPayFailed();

    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        initParams();
        loadPayInfo();
    }

    public TalvavanPayHandler() {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (needsReload) {
            createOrder();
            needsReload = false;
        }
    }

    private void onChannelsLoaded(ResultModel result) {
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            if (listener != null) {
                listener.onError("获取支付方式列表失败");
            }
        } else {
            // channels is stored and filtered only when a listener is attached.
            if (listener != null) {
                channels = result.getList();
                filterChannels();
                listener.onChannelsReady(channels);
            }
        }
    }

    private void onPointLoaded(PayPointModel result) {
        if (result != null) {
            point = result;
            if (listener != null) {
                listener.onPointReady(result);
            }

            // Channels and coupons are requested only after the point arrives, because channel
            // filtering and coupon pricing read the point's amounts.
            requestPoint();

            if (canUseCoupon()) {
                requestCoupons();
            }

        } else {
            if (listener != null) {
                listener.onError("获取付费点信息失败");
            }
        }
    }

    private void onRecommendLoaded(PayPointModel result) {
        if (result != null) {
            if (listener != null) {
                listener.onRecommendReady(result);
            }

        } else {
            if (listener != null) {
                listener.onError("获取推荐商品付费点信息失败");
            }
        }
    }

    @Override
    public void onPayCancel() {
        // A cancel is reported as an unsuccessful payment before the cancel callbacks run.
        reportPayment(false);

        onPayCancelled();
    }

    // Picks the usable coupon that gives the lowest price
    private void onCouponsLoaded(List<CouponModel> couponModels) {
        if (couponModels != null && !couponModels.isEmpty()) {
            coupons = couponModels;

            float originalPrice = getPayAmount();
            // A custom amount replaces the point or order price as the base for coupon pricing.
            if (hasCustomAmount()) {
                originalPrice = payParams.getCustomAmount();
            }
            int index = -1;
            float amount = originalPrice;

            for (int i = 0; i < couponModels.size(); i++) {

                CouponModel coupon = couponModels.get(i);

                // Coupons whose scope threshold is above the price are skipped.
                if (coupon.getScope().getAmount() > originalPrice) {
                    continue;
                }

                float thisPrice = originalPrice;
                String type = coupon.getType();
                // Random and save coupons take the smaller of the two reductions. For example, at
                // price 100 with save 20 and maxSave 15, the result is max(80, 85) = 85.
                if ("random".equals(type)) {
                    float thisMaxReduce = originalPrice - coupon.getSave().floatValue();
                    float thisRealReduce = originalPrice - coupon.getMaxSave().floatValue();
                    thisPrice = Math.max(thisMaxReduce, thisRealReduce);
                } else if ("discount".equals(type)) {
                    // The discount is a percentage, capped by maxSave. For example, discount 80 at
                    // price 100 gives 80, a maxSave of 10 gives a floor of 90, and 90 is used. A
                    // tiny positive result is raised to 0.01.
                    float discountFloat = coupon.getDiscount().floatValue() == 0 ? 0 : coupon.getDiscount().floatValue() / 100;
                    float thisMaxPrice = discountFloat * originalPrice;

                    float thisMinPrice = originalPrice - coupon.getMaxSave().floatValue();

                    float realPrice = Math.max(thisMaxPrice, thisMinPrice);
                    if (realPrice > 0 && realPrice < 0.01f) {
                        realPrice = 0.01f;
                    }

                    thisPrice = realPrice;

                } else if ("save".equals(type)) {
                    float thisMaxReduce = originalPrice - coupon.getSave().floatValue();
                    float thisRealReduce = originalPrice - coupon.getMaxSave().floatValue();
                    thisPrice = Math.max(thisMaxReduce, thisRealReduce);
                }

                // The comparison is strict, so on a tie the earlier coupon wins. Unknown types
                // keep the original price and are never chosen.
                if (thisPrice < amount) {
                    amount = thisPrice;
                    index = i;
                }
            }

            if (index != -1) {
                CouponModel coupon = couponModels.get(index);
                selectedCoupon = coupon;
                if (listener != null) {
                    // The reported reduction is the base price minus the best price, for example
                    // 100 - 90 = 10.
                    listener.onCouponsReady(couponModels, coupon, originalPrice - amount);
                }
            } else {

                if (listener != null) {
                    // When no coupon lowers the price, the listener gets an empty list and no
                    // coupon, and selectedCoupon is not changed.
                    listener.onCouponsReady(new ArrayList<CouponModel>(), null, 0);
                }
            }
        } else {
            if (listener != null) {
                listener.onCouponsReady(new ArrayList<CouponModel>(), null, 0);
            }
        }
    }


    @Override
    public void onPayFailure() {
        // If the params carry no order id, the SDK result is not reported directly; the order is
        // queried and onOrderLoaded decides the outcome.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            createOrder();
        } else {
            reportPayment(false);
            onPayFailed();
        }
    }

    @Override
    public void onPaySuccess() {
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            createOrder();
        } else {
            reportPayment(true);
            onPaySucceeded();
        }
    }

    public final void reportPayment(boolean success) {
        if (success) {
            if (selectedChannel != null) {
                Analytics.onEvent(activity, "V3_Pay_Way", selectedChannel.getMark());
            }
        }

        if (order != null && selectedChannel != null) {
            PayReporter.reportPayResult(order.getOrderId(), order.getSubject(), String.valueOf(order.getAmount()), selectedChannel.getMark(),
                    success, order.getPayModule().getTitle(), selectedCoupon, "");
        }
    }

    private void onOrderLoaded(PayOrderModel payOrderModel) {
        hideLoading();

        order = payOrderModel;

        if (listener != null) {
            listener.onOrderReady(payOrderModel);
        }

        // A null order, or one not marked paid, is treated as a failure.
        if (payOrderModel != null && payOrderModel.isPay()) {
            reportPayment(true);

            onPaySucceeded();

            if (selectedCoupon != null) {
                // For example, an original amount of 100 and a paid amount of 90 report "10.0" as
                // the coupon saving.
                float reduceAmount = getOriginalAmount() - order.getAmount().floatValue();
                String reduceStr = String.valueOf(reduceAmount);
                PayReporter.reportCouponUsed(activity, selectedCoupon, reduceStr);
            }
        } else {


            reportPayment(false);

            onPayFailed();
        }
    }

    public float getOriginalAmount() {
        if (hasOrder()) {
            // The order's amount is used when the params carry an order id; otherwise the point's
            // amount is used, and 0 when neither is loaded.
            return order != null ? order.getOriginalAmount().floatValue() : 0;
        }

        return point != null ? point.getOriginAmount().floatValue() : 0;
    }

    public void createOrder() {
        showLoading();

        String userId = "";
        if (payParams != null) {
            userId = payParams.getUserId();
        }

        // order must already be set, because its id is read here.
        ApiConfig.requestOrder(activity, "TalvavanPayHandler", handler, order.getOrderId(), userId, 0, payOrderModel -> onOrderLoaded(payOrderModel));
    }

    public final void showLoading() {
        if (uiCallback != null) {
            uiCallback.showLoading();
        }
    }

    public final void hideLoading() {
        if (uiCallback != null) {
            uiCallback.hideLoading();
        }
    }

    public final void filterChannels() {
        // The stored JSON gives isOpen and price. With no setting the defaults are open and 3000.
        // A setting that lacks these keys reads as false and 0.
        String mmcPayWeixinSetting = KeyValueStore.getInstance().getString("mmc_pay_weixin_setting", "");

        boolean isOpen = true;
        int minAmount = 3000;

        if (!TextUtils.isEmpty(mmcPayWeixinSetting)) {
            try {
                JSONObject obj = new JSONObject(mmcPayWeixinSetting);
                isOpen = obj.optBoolean("isOpen");
                minAmount = obj.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean sdkEnable = false;
        try {
            // Reflection checks whether the WeChat SDK class is on the classpath.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            sdkEnable = true;
        } catch (Exception ex) {

        }
        boolean hasWx = PayHelper.isWeChatAvailable(activity);

        ListIterator<PayChannelModel> iterator = channels.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel channel = iterator.next();

            // wechat_app needs both the SDK and an installed WeChat; wechat_h5 needs only the app.
            // When the limit is open, both are dropped above minAmount, for example at an amount
            // of 3500 against 3000.
            if ("wechat_app".equals(channel.getMark()) && (!sdkEnable || !hasWx)) {
                iterator.remove();
            } else if ("wechat_h5".equals(channel.getMark()) && (!hasWx)) {
                iterator.remove();
            } else if (isOpen && getOriginalAmount() > minAmount && ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark()))) {
                iterator.remove();
            }
        }
    }

    public final void requestPoint() {
        ApiConfig.requestPayChannels(activity, "TalvavanPayHandler", payParams.getAppId(), resultModel -> onChannelsLoaded(resultModel));
    }

    public final void onPayCancelled() {
        if (listener != null) {
            listener.onPayCancelled(order);
        }

        if (uiCallback != null) {
            uiCallback.showPayCancelled();
        }


    }

    /**
     * Unlike the failure and cancel paths, success does not notify uiCallback.
     */
    public final void onPaySucceeded() {
        if (listener != null) {
            listener.onPaySuccess(order);
        }

    }

    public final void onPayFailed() {
        if (listener != null) {
            listener.onPayFailed(order);
        }

        if (uiCallback != null) {
            uiCallback.showPayFailed();
        }
    }

    public final void requestCoupons() {

        String userId = payParams.getUserId();
        String lingjiUserId = userId;
        // A non-empty lingji user id takes the place of the user id for the coupon request.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            lingjiUserId = payParams.getLingjiUserId();
        }

        ApiConfig.requestCoupons(activity, "TalvavanPayHandler", lingjiUserId, payParams.getCouponAppId(), payParams.getCouponRule(),
                payParams.getCouponExtend(), payParams.getCouponExtend2(), couponModels -> onCouponsLoaded(couponModels));
    }

    public final void initParams() {
        payParams = new PayParams();
        // The subclass may fill the object it is given or return another one; a null result fails
        // on the next line with a message.
        payParams = buildParams(payParams);
        Objects.requireNonNull(payParams, "PayParams 不能为空");

        payHelper = new PayHelper();
    }

    public abstract PayParams buildParams(PayParams payParams);

    public float getPayAmount() {
        if (hasOrder()) {
            return order != null ? order.getAmount().floatValue() : 0;
        }

        return point != null ? point.getAmount().floatValue() : 0;
    }

    public boolean canUseCoupon() {
        return payParams != null && payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());
    }

    public boolean hasOrder() {
        return payParams != null && !TextUtils.isEmpty(payParams.getOrderId());
    }

    public boolean hasCustomAmount() {
        // A custom amount counts unless it is exactly 0.01, which is accepted only in debug
        // builds. For example, 0.01 in a release build returns false, so the point price is used.
        return payParams.getCustomAmount() != null &&
                (payParams.getCustomAmount() == 0.01f && DebugConfig.debug || payParams.getCustomAmount() != 0.01f);
    }

    public void loadPayInfo() {

        ApiConfig.requestPayPoint(activity, "TalvavanPayHandler", payParams, payPointModel -> onPointLoaded(payPointModel));

        // The recommended point is only passed to onRecommendReady; it does not start channel or
        // coupon requests.
        if (pointParams != null) {
            ApiConfig.requestPayPoint(activity, "TalvavanPayHandler", pointParams, payPointModel -> onRecommendLoaded(payPointModel));
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Cancels every request made with this tag, including any still pending for the point,
        // channels, coupons or order.
        RequestFactory.getInstance().cancel("TalvavanPayHandler");
    }
}
