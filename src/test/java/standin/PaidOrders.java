package standin;

import java.util.Map;

/** Test code only: marks an order on the stand-in pay server paid, as a finished purchase would. */
public final class PaidOrders {
    private PaidOrders() {
    }

    public static void markPaid(String orderId) {
        synchronized (PayRoutes.ORDERS) {
            Map<String, Object> order = PayRoutes.ORDERS.get(orderId);
            order.put("is_pay", true);
        }
    }
}
