/*
 * Packs twelve order fields into one JSON object under the pay server's lower-case keys. Every
 * value is passed as text except the order type, which stays an int.
 */
package oms.mmc.pay;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the order parameters sent to the pay server. */
public final class PayParamsHelper {
    private PayParamsHelper() {
    }

    public static JSONObject createOrderParams(String version, String productId, String productName, String productContent,
            String packageName, String platform, String userId, String deviceId, String country, String productUnit,
            String expandedParams, int orderType) {
        // With org.json, putting a null value removes the key. So any null argument leaves that
        // key out of the object instead of sending it as null.
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("productid", productId);
            json.put("productname", productName);
            json.put("productcontent", productContent);
            json.put("packagename", packageName);
            json.put("platform", platform);
            json.put("userid", userId);
            // The device id goes out under the key devicesn.
            json.put("devicesn", deviceId);
            json.put("country", country);
            json.put("productunit", productUnit);
            json.put("expandedparams", expandedParams);
            json.put("ordertype", orderType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
