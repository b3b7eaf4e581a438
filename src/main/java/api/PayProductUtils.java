package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.util.List;

/**
 * The products of a payment as the pay server takes them: a JSON list of {"id", "parameters"}.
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
}
