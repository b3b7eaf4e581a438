/*
 * Sends the checkout's analytics events through Umeng's MobclickAgent. init caches the app context
 * from AppInitializer and release clears it; while it is null, trackEvent, trackOrderCreated and
 * trackPay drop their events. Order and pay events share one attribute map built by attributes.
 */
package payment;

import android.content.Context;

import com.talvavan.pay.model.CouponModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import util.AppInitializer;

/**
 * The checkout's Umeng events: page steps, orders made, payments and coupons used. Events go
 * through the app context kept by AppInitializer between init and release.
 */
public final class StatisticsUtils {
    private static Context context;

    private StatisticsUtils() {
    }

    public static void init() {
        context = AppInitializer.getContext();
    }

    public static void release() {
        context = null;
    }

    public static void trackEvent(String event, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    public static void trackOrderCreated(String orderId, String subject, String amount, String module, CouponModel coupon, String discount) {
        HashMap<String, String> map = attributes(orderId, subject, amount, module, coupon, discount);
        if (context != null) {
            MobclickAgent.onEvent(context, "V3_Pay_OrderCreated", map);
        }
    }

    public static void trackPay(String orderId, String subject, String amount, String channel, boolean success, String module,
                                CouponModel coupon, String discount) {
        // Adds the channel and a success or fail result to the shared order attributes.
        HashMap<String, String> map = attributes(orderId, subject, amount, module, coupon, discount);
        map.put("channel", channel);
        map.put("result", success ? "success" : "fail");
        if (context != null) {
            MobclickAgent.onEvent(context, "V3_Pay_Result", map);
        }
    }

    /**
     * Uses the caller's context rather than the cached one, so it sends even before init; coupon
     * must be non-null because its name is read.
     */
    public static void trackCouponUse(Context context, CouponModel coupon, String amount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon", coupon.getName());
        map.put("save", amount);
        MobclickAgent.onEvent(context, "V3_Pay_CouponUsed", map);
    }

    private static HashMap<String, String> attributes(String orderId, String subject, String amount, String module, CouponModel coupon, String discount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("subject", subject);
        map.put("amount", amount);
        map.put("module", module);
        // Coupon name and discount are added only when a coupon applies, so events without one
        // omit both keys.
        if (coupon != null) {
            map.put("coupon", coupon.getName());
            map.put("discount", discount);
        }
        return map;
    }
}
