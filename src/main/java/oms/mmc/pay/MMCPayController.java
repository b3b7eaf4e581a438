package oms.mmc.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay controller's types that the pay version managers use: the service content that travels
 * with an order, and the result listeners.
 */
public final class MMCPayController {

    private static final String ORDERS = "mmc_pay_orders";

    private MMCPayController() {
    }

    /** The orders kept on the device for upload: order id to order body ("null" once sent). */
    public static Map<String, String> getOrders(Context context) {
        Map<String, String> orders = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(ORDERS, Context.MODE_PRIVATE).getAll().entrySet()) {
            orders.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return orders;
    }

    public static void setOrder(Context context, String orderId, String body) {
        SharedPreferences prefs = context.getSharedPreferences(ORDERS, Context.MODE_PRIVATE);
        prefs.edit().putString(orderId, body).apply();
    }

    /** An order record as the order server takes it. */
    public static JSONObject buildOrderJson(String terminalType, String serverId, String serviceType, String serviceContent,
                                            String channel, String importType, String id, String orderSn, String language) {
        JSONObject json = new JSONObject();
        try {
            json.put("terminaltype", terminalType);
            json.put("serverid", serverId);
            json.put("servicetype", serviceType);
            json.put("servicecontent", serviceContent);
            json.put("channel", channel);
            json.put("importtype", importType);
            json.put("id", id);
            json.put("ordersn", orderSn);
            json.put("language", language);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The content of a paid service: a version and its JSON. */
    public static class ServiceContent implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ServiceContentCreator();

        public int version;
        public String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String toJsonString() {
            JSONObject json = new JSONObject();
            try {
                json.put("version", version);
                json.put("content", content);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json.toString();
        }

        /** The content written by toJsonString; null for text that is no such object. */
        public static ServiceContent fromJsonString(String text) {
            try {
                JSONObject json = new JSONObject(text);
                return new ServiceContent(json.optInt("version"), json.optString("content", null));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(content);
        }
    }

    /** What a pay screen reports. */
    public interface OnOrderResult {
        void onPaySuccessed(String orderId, String productId, ServiceContent content);

        void onPayFailture(String orderId, String productId, ServiceContent content);

        void onPayCancel(String orderId, String productId, ServiceContent content);
    }

    /** The same, with the extra parameters the caller sent. */
    public interface OnOrderResultExtended extends OnOrderResult {
        void onPaySuccessWithParams(String extraParams, String orderId, String productId, ServiceContent content);

        void onPayFailureWithParams(String extraParams, String orderId, String productId, ServiceContent content);

        void onPayCancelWithParams(String extraParams, String orderId, String productId, ServiceContent content);
    }

    /** A pay flow's listener. */
    public interface PayListener extends OnOrderResult {
    }
}
