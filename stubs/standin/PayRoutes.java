package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the pay server's routes: pay points with their prices, pay channels, coupons, orders
 * (create, less the chosen coupon; query; list by user, person and paid state, a page at a time),
 * each channel's payment data and a page per order. Orders are kept in memory; nothing here marks
 * an order paid, so every order stays unpaid.
 */
final class PayRoutes {

    /** Prices (CNY) of the products the app sells, by product id. */
    static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("102630002", new Object[]{"开运视频", 78.0});
        PRODUCTS.put("102630003", new Object[]{"流年运程", 138.0});
        PRODUCTS.put("102630004", new Object[]{"流年运程", 138.0});
        PRODUCTS.put("102630005", new Object[]{"流月运程一个月", 25.0});
        PRODUCTS.put("102630006", new Object[]{"流月运程三个月", 60.0});
        PRODUCTS.put("102630007", new Object[]{"婚恋分析", 68.0});
        PRODUCTS.put("102630008", new Object[]{"事业分析", 50.0});
        PRODUCTS.put("102630009", new Object[]{"财运分析", 40.0});
        PRODUCTS.put("102630010", new Object[]{"健康分析", 40.0});
        PRODUCTS.put("102630011", new Object[]{"大师断语", 40.0});
        PRODUCTS.put("102630012", new Object[]{"开运视频", 78.0});
    }

    static final Map<String, Map<String, Object>> ORDERS = new LinkedHashMap<>();

    private PayRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/pay/points", r -> point(r.param("products")));
        s.route("/pay/channels", r -> list(List.of(
                channel("1", "google_iap", "Google Play"),
                channel("2", "alipay_app", "支付宝"),
                channel("3", "wechat_app", "微信支付"))));
        s.route("/pay/coupons", r -> list(COUPONS));
        s.route("/pay/coupons/apply", PayRoutes::applyCoupon);
        s.route("/pay/url", PayRoutes::payData);
        s.route("/pay/page", r -> {
            Map<String, Object> order = find(r.param("order_id"));
            return "<html><body><p>" + order.get("subject") + "</p><p>" + order.get("amount") + " " + order.get("currency")
                    + "</p><p>" + (Boolean.TRUE.equals(order.get("is_pay")) ? "已支付" : "未支付") + "</p></body></html>";
        });
        s.route("/pay/orders", PayRoutes::orders);
        s.route("/pay/google", r -> {
            Map<String, Object> order = find(r.param("order_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("iap_product", order.get("iap_product"));
            answer.put("payment_id", "pm-" + order.get("order_id"));
            return answer;
        });
    }

    /** The service each product unlocks on the record it was bought for. */
    private static final Map<String, String> SERVICES = new LinkedHashMap<>();

    static {
        SERVICES.put("102630002", "zhanweizhong_video");
        SERVICES.put("102630012", "zhanweizhong_video");
        SERVICES.put("102630003", "elrevan_year");
        SERVICES.put("102630004", "elrevan_year");
        SERVICES.put("102630005", "elrevan_month");
        SERVICES.put("102630006", "elrevan_month");
        SERVICES.put("102630007", "marriage");
        SERVICES.put("102630008", "cause");
        SERVICES.put("102630009", "fortune");
        SERVICES.put("102630010", "health");
        SERVICES.put("102630011", "master");
    }

    /**
     * The services of a record: one per product of each paid order made for it (each under its
     * own item id, the order id and the product's place in it), with the product's parameters as
     * the app sent them (months as year-month, "2025-4").
     */
    static JsonObject servicesOf(String recordId) {
        JsonArray list = new JsonArray();
        synchronized (ORDERS) {
            for (Map<String, Object> order : ORDERS.values()) {
                if (!Boolean.TRUE.equals(order.get("is_pay")) || !recordId.equals(order.get("record_id"))) {
                    continue;
                }
                List<?> products = (List<?>) ((Map<?, ?>) order.get("products")).get("list");
                for (int i = 0; i < products.size(); i++) {
                    Map<?, ?> product = (Map<?, ?>) products.get(i);
                    String id = (String) product.get("id");
                    JsonObject params = JsonParser.parseString((String) ((Map<?, ?>) product.get("pivot")).get("params")).getAsJsonObject();
                    JsonObject service = new JsonObject();
                    service.addProperty("orderId", order.get("order_id") + "-" + (i + 1));
                    service.addProperty("serviceId", id);
                    service.addProperty("name", SERVICES.get(id));
                    service.add("params", params);
                    list.add(service);
                }
            }
        }
        JsonObject services = new JsonObject();
        services.add("list", list);
        return services;
    }

    /** Coupons the server holds; none are issued here (only a test gives one), so the list stays empty. */
    static final List<Map<String, Object>> COUPONS = new ArrayList<>();

    /** Applies a held coupon to an unpaid order by its code: code 200 and the new amount, or 404. */
    private static Object applyCoupon(StandInServer.Request r) {
        Map<String, Object> order = find(r.param("order_id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Map<String, Object> coupon : COUPONS) {
            if (coupon.get("code").equals(r.param("code")) && !Boolean.TRUE.equals(order.get("is_pay"))) {
                takeOff(order, coupon);
                answer.put("code", 200);
                answer.put("amount", order.get("amount"));
                return answer;
            }
        }
        answer.put("code", 404);
        answer.put("message", "no such coupon");
        return answer;
    }

    /** Takes the coupon's saving off the order's amount, which stays at least 0.01. */
    private static void takeOff(Map<String, Object> order, Map<String, Object> coupon) {
        order.put("amount", Math.max(0.01, (Double) order.get("amount") - ((Number) coupon.get("save")).doubleValue()));
    }

    /**
     * What a channel needs to pay an order: the Alipay app an order text, the WeChat app its request
     * JSON, the pay pages this server's page of the order. None of them can pay it here.
     */
    private static Object payData(StandInServer.Request r) {
        Map<String, Object> order = find(r.param("order_id"));
        String orderId = (String) order.get("order_id");
        String data;
        switch (r.param("channel_id")) {
            case "2":
                data = "app_id=" + r.param("app_id") + "&method=alipay.trade.app.pay&out_trade_no=" + orderId
                        + "&total_amount=" + order.get("amount") + "&subject=" + order.get("subject");
                break;
            case "3":
                data = "{\"appid\":\"" + r.param("app_id") + "\",\"partnerid\":\"standin\",\"prepayid\":\"wx" + orderId
                        + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + orderId.substring(0, 8) + "\",\"timestamp\":\""
                        + System.currentTimeMillis() / 1000 + "\",\"sign\":\"\"}";
                break;
            default:
                data = System.getProperty(StandInServer.URL_PROPERTY) + "/pay/page?order_id=" + orderId;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    private static Object orders(StandInServer.Request r) {
        String rest = r.path.substring("/pay/orders".length());
        if (rest.length() > 1) {
            return find(rest.substring(1));
        }
        if ("POST".equals(r.method)) {
            Map<String, Object> order = point(r.param("products"));
            for (Map<String, Object> coupon : COUPONS) {
                if (((Map<?, ?>) coupon.get("scope")).get("coupon_id").equals(r.param("coupon_id"))) {
                    takeOff(order, coupon);
                }
            }
            order.put("order_id", UUID.randomUUID().toString().replace("-", ""));
            order.put("user_id", r.param("user_id"));
            order.put("record_id", r.param("record_id"));
            order.put("app_id", r.param("app_id"));
            order.put("products", list(products(r.param("products"))));
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("title", r.param("module"));
            order.put("pay_module", module);
            order.put("is_pay", false);
            synchronized (ORDERS) {
                ORDERS.put((String) order.get("order_id"), order);
            }
            return order;
        }
        List<Object> found = new ArrayList<>();
        synchronized (ORDERS) {
            for (Map<String, Object> order : ORDERS.values()) {
                if (matches(order, "user_id", r.param("user_id")) && matches(order, "record_id", r.param("record_id"))
                        && paidMatches(order, r.param("status"))) {
                    found.add(order);
                }
            }
        }
        return list(page(found, r.param("page"), r.param("size")));
    }

    /** The pay point for a JSON list of products [{"id":..,"parameters":{..}}]: their names and summed price. */
    private static Map<String, Object> point(String products) {
        if (products == null || products.isEmpty()) {
            throw new IllegalArgumentException("products missing");
        }
        JsonArray items = JsonParser.parseString(products).getAsJsonArray();
        StringBuilder name = new StringBuilder();
        double amount = 0;
        String first = null;
        for (JsonElement item : items) {
            String id = item.getAsJsonObject().get("id").getAsString();
            Object[] product = PRODUCTS.get(id);
            if (product == null) {
                throw new IllegalArgumentException("unknown product " + id);
            }
            first = first == null ? id : first;
            name.append(name.length() == 0 ? "" : "、").append(product[0]);
            amount += (Double) product[1];
        }
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("name", name.toString());
        point.put("subject", name.toString());
        point.put("amount", amount);
        point.put("original_amount", amount);
        point.put("currency", "CNY");
        point.put("iap_product", first);
        return point;
    }

    private static Map<String, Object> find(String orderId) {
        synchronized (ORDERS) {
            Map<String, Object> order = ORDERS.get(orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            return order;
        }
    }

    /** The ordered products as the order answers carry them: id, name and the parameters sent. */
    private static List<Object> products(String products) {
        List<Object> found = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(products).getAsJsonArray()) {
            String id = item.getAsJsonObject().get("id").getAsString();
            JsonElement parameters = item.getAsJsonObject().get("parameters");
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("id", id);
            product.put("name", PRODUCTS.get(id)[0]);
            product.put("pivot", Map.of("params", parameters == null ? "{}" : parameters.toString()));
            found.add(product);
        }
        return found;
    }

    /** "paid" keeps the paid orders, "unpaid" the others; several states may be given, comma separated. */
    private static boolean paidMatches(Map<String, Object> order, String status) {
        if (status == null || status.isEmpty()) {
            return true;
        }
        boolean paid = Boolean.TRUE.equals(order.get("is_pay"));
        List<String> wanted = List.of(status.split(","));
        return wanted.contains(paid ? "paid" : "unpaid");
    }

    /** Page {@code page} (from 1) of {@code size} items; all of them without a page. */
    private static List<Object> page(List<Object> items, String page, String size) {
        if (page == null || size == null) {
            return items;
        }
        int n = Integer.parseInt(size);
        int from = Math.min(items.size(), (Integer.parseInt(page) - 1) * n);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + n)));
    }

    private static boolean matches(Map<String, Object> order, String key, String wanted) {
        return wanted == null || wanted.equals(order.get(key));
    }

    private static Map<String, Object> channel(String id, String mark, String name) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("id", id);
        channel.put("mark", mark);
        channel.put("name", name);
        return channel;
    }

    private static Map<String, Object> list(List<?> items) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", items);
        return result;
    }
}
