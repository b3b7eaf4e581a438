package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The products of a payment as the pay server takes them: a JSON list of {"id", "parameters"};
 * and the JSON of the checkout's results.
 */
public final class PayProductUtils {

    private PayProductUtils() {
    }

    public static String toProductString(List<PayParams.Products> products) {
        JsonArray array = new JsonArray();
        if (products != null) {
            for (PayParams.Products product : products) {
                JsonObject item = new JsonObject();
                item.addProperty("id", product.getId());
                item.add("parameters", product.getParameters() == null ? new JsonObject() : product.getParameters());
                array.add(item);
            }
        }
        return array.toString();
    }

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The object in json, or null when json is empty or no such object. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
