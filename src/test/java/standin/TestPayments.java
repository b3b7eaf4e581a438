package standin;

import java.util.Map;

/**
 * Test-only: what the store's notice to the pay server does once a purchase has gone through
 * (the stand-in itself never marks an order paid).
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
}
