package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the web pages the app opens in its own browser: {@code /web/page} is a page with
 * the title it is asked for (and a link to the next page named); {@code /web/bridge} is a page
 * whose buttons call the app's bridge object {@code lingjiWebApp}: goto (the analysis or the
 * yearly chart of the current person), login, and pay for a product of the pay server, named with
 * its price.
 */
final class PageRoutes {

    private PageRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/web/page", r -> page(r.param("title"), r.param("next") == null ? ""
                : "<a id=\"next\" href=\"/web/page?title=" + URLEncoder.encode(r.param("next"), StandardCharsets.UTF_8)
                + "\">" + escape(r.param("next")) + "</a>"));
        s.route("/web/bridge", r -> bridge(r.param("product")));
    }

    private static String page(String title, String body) {
        String t = escape(title == null ? "" : title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1>" + body + "</body></html>";
    }

    private static String bridge(String productId) {
        Object[] product = PayRoutes.PRODUCTS.get(productId);
        if (product == null) {
            throw new IllegalArgumentException("unknown product " + productId);
        }
        String pay = "{\"appId\":\"10263\",\"products\":[{\"id\":\"" + productId + "\"}]}";
        return page("紫微测算", "<p>" + escape((String) product[0]) + " ¥" + product[1] + "</p>"
                + button("goto-analysis", "命盘分析", "MMCGoto('" + gotoJson(1) + "', 'onGoto()')")
                + button("goto-year", "流年运程", "MMCGoto('" + gotoJson(2) + "', 'onGoto()')")
                + button("login", "登录", "MMCLogin('{}')")
                + button("pay", "购买", "MMCPay('" + pay + "')")
                + "<script>function onGoto(){document.title='已打开';}</script>");
    }

    private static String gotoJson(int type) {
        return "{\"controller\":\"ziweidoushu\",\"gotoType\":1,\"gotoParams\":{\"data\":\"" + type + "\"}}";
    }

    private static String button(String id, String label, String call) {
        return "<button id=\"" + id + "\" onclick=\"lingjiWebApp." + escape(call) + "\">" + label + "</button>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
