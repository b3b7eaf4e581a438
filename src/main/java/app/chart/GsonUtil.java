/*
 * Provides one shared Gson instance and a fromJson helper that returns null instead of throwing on
 * malformed JSON.
 */
package app.chart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * gson工具类
 */
public class GsonUtil {

    /**
     * The adapters are registered for the boxed Integer, Long, Float and Double types, which Gson
     * treats as separate from int, long, float and double. For boxed fields, a value that cannot
     * be read as a number yields -1 instead of failing the whole parse; for example "abc" in an
     * Integer field becomes -1. serializeNulls writes null fields as explicit nulls, and
     * disableHtmlEscaping keeps characters such as < and = unescaped.
     */
    public static final Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return json.getAsInt();
            } catch (Exception e) {
                return -1;
            }
        }

    }).registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return json.getAsLong();
            } catch (Exception e) {
                return -1L;
            }
        }

    }).registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {

        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return json.getAsFloat();
            } catch (Exception e) {
                return -1f;
            }
        }

    }).registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                return json.getAsDouble();
            } catch (Exception e) {
                return -1D;
            }
        }
    }).serializeNulls().disableHtmlEscaping().create();

    /**
     * Returns null for null or empty input and for JSON with syntax errors, so callers must
     * null-check the result. Other runtime exceptions from Gson are not caught here.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
