package oms.mmc.order;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The orders kept on the device, each under its own id: the fingerprint of the person it was bought
 * for, the app and its text values ("paycode", "content").
 */
public final class OrderStore {
    private static final String PREFS = "oms_mmc_orders";

    private OrderStore() {
    }

    public static void saveOrder(Context context, OrderMap order) {
        JSONObject json = new JSONObject();
        try {
            json.put("fingerPrint", order.getFingerPrint());
            json.put("appId", order.getAppId());
            json.put("values", new JSONObject(order.getValues()));
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString(order.getOrderId(), json.toString()).apply();
    }

    /** The orders bought for the person with this fingerprint. */
    public static List<OrderMap> getOrders(Context context, String fingerPrint) {
        List<OrderMap> orders = new ArrayList<OrderMap>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                if (!json.optString("fingerPrint").equals(fingerPrint)) {
                    continue;
                }
                OrderMap order = new OrderMap(entry.getKey(), fingerPrint, json.optString("appId", null));
                JSONObject values = json.getJSONObject("values");
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    order.putString(key, values.getString(key));
                }
                orders.add(order);
            } catch (JSONException e) {
                // an entry that does not parse is no order
            }
        }
        return orders;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
