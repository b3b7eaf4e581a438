package standin;

import java.util.Map;

/**
 * Test-only: what the store's notice to the pay server does once a purchase has gone through
 * (the stand-in itself never marks an order paid), and what the coupon service does when it
 * gives a coupon (the stand-in itself gives none).
 */
public final class TestPayments {
    private TestPayments() {
    }

    public static void markPaid(String orderId) {
        synchronized (PayRoutes.ORDERS) {
            Map<String, Object> order = PayRoutes.ORDERS.get(orderId);
            order.put("is_pay", true);
        }
    }

    /** What the coupon service does when it gives the user a coupon that takes {@code save} off any price. */
    public static void giveCoupon(String couponId, String code, String name, double save) {
        PayRoutes.COUPONS.add(Map.of("name", name, "code", code, "type", "save", "save", save, "max_save", save,
                "scope", Map.of("amount", 0, "coupon_id", couponId)));
    }
}
