package me;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oms.mmc.order.OrderMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders kept on the device, written from its callers: saved one by one, read back by the
 * fingerprint of the person they were bought for.
 */
public final class OrderHelper {
    private static final String PREFS = "mmc_local_orders";

    private OrderHelper() {
    }

    public static void saveOrder(Context context, OrderMap order) {
        JSONObject json = new JSONObject();
        try {
            json.put("fingerprint", order.getFingerPrint());
            json.put("appid", order.getAppId());
            json.put("values", new JSONObject(order.getValues()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(order.getOrderId(), json.toString()).apply();
    }

    /** The orders saved for this fingerprint, in no fixed order. */
    public static List<OrderMap> getOrders(Context context, String fingerPrint) {
        List<OrderMap> orders = new ArrayList<OrderMap>();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(e.getValue()));
                if (!json.optString("fingerprint").equals(fingerPrint)) {
                    continue;
                }
                OrderMap order = new OrderMap(e.getKey(), json.optString("fingerprint"), json.optString("appid"));
                JSONObject values = json.getJSONObject("values");
                for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    order.putString(key, values.getString(key));
                }
                orders.add(order);
            } catch (JSONException ex) {
                // A damaged entry is skipped.
            }
        }
        return orders;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
