package oms.mmc.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's JSON helper, written from its callers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The object in text, or an empty object when the text is no JSON object. */
    public static JSONObject toJsonObject(String text) {
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                Logger.warn(e.getMessage(), e);
            }
        }
        return new JSONObject();
    }
}
