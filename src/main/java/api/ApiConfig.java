package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.lunar.DebugConfig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.melsatia.StringCallback;

import callback.ModelCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's server API: URLs, signed headers and the calls on the record server. The base URL is
 * the placeholder host unless the system property {@code elrevan.server.url} names another.
 */
public class ApiConfig {

    public static final String URL_PROPERTY = "elrevan.server.url";
    public static final String HOST = "https://api.app.example";

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /** Debug builds pay in the store's sandbox. */
    public static boolean isSandbox() {
        return DebugConfig.DEBUG;
    }

    public static String buildUrl(String path) {
        return System.getProperty(URL_PROPERTY, HOST) + path;
    }

    public static String getSignKey() {
        return SIGN_KEY;
    }

    /** Headers carrying the time and an HMAC-SHA256 of method, path and time under the key. */
    public static HttpHeaders signHeaders(String key, String method, String path) {
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-date", date);
        headers.put("x-signature", hmac(key, method.toUpperCase() + "\n" + path + "\n" + date));
        return headers;
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ----

    /** Stores a record; the callback gets its id, or "" on failure. */
    public static void uploadRecord(Context context, String tag, String channel, String token, String type,
                                    RecordModel record, Function1<String, Unit> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("channel", channel);
        body.addProperty("token", token);
        body.addProperty("type", type);
        body.add("record", gson.toJsonTree(record));
        send(tag, "POST", "/records", null, body, json -> callback.invoke(json != null && json.has("id") ? json.get("id").getAsString() : ""));
    }

    /** Counts the stored records with this id; -1 on failure. */
    public static void countRecords(Context context, String tag, String recordId, String channel, String token,
                                    Function1<Integer, Unit> callback) {
        send(tag, "GET", "/records/count", Map.of("id", recordId, "channel", nonNull(channel), "token", nonNull(token)), null,
                json -> callback.invoke(json != null && json.has("count") ? json.get("count").getAsInt() : -1));
    }

    /** One page of the records of this user (or of no user when the token is null); null on failure. */
    public static void fetchRecords(Context context, String tag, String channel, String token, String app, String type,
                                    int page, int size, Function1<ResultModel<RecordModel>, Unit> callback) {
        send(tag, "GET", "/records", Map.of("channel", nonNull(channel), "token", nonNull(token), "app", app, "type", type,
                "page", String.valueOf(page), "size", String.valueOf(size)), null,
                json -> callback.invoke(json == null ? null
                        : gson.fromJson(json, new TypeToken<ResultModel<RecordModel>>() {}.getType())));
    }

    /** Deletes a record; the callback says whether the server removed it. */
    public static void deleteRecord(Context context, String tag, String recordId, Function1<Boolean, Unit> callback) {
        send(tag, "DELETE", "/records/" + recordId, null, null,
                json -> callback.invoke(json != null && json.has("success") && json.get("success").getAsBoolean()));
    }

    /** After a login, gives the records saved without a user to this user; null on failure. */
    public static void registerLoginCallback(Context context, String tag, String token, Function1<Boolean, Unit> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        send(tag, "POST", "/records/login", null, body,
                json -> callback.invoke(json == null ? null : json.has("success") && json.get("success").getAsBoolean()));
    }

    /** Counts all stored records; -1 on failure. */
    public static void registerSuccessCallback(Context context, String tag, Function1<Integer, Unit> callback) {
        send(tag, "GET", "/records/count", null, null,
                json -> callback.invoke(json != null && json.has("count") ? json.get("count").getAsInt() : -1));
    }

    // ---- pay ----

    /** The pay channels for this pay type and app; null on failure. */
    public static void queryPayChannels(Context context, String tag, String appId, ModelCallback<ResultModel<PayChannelModel>> callback) {
        send(tag, "GET", "/pay/channels", Map.of("app_id", nonNull(appId)), null,
                json -> callback.onResult(json == null ? null
                        : gson.fromJson(json, new TypeToken<ResultModel<PayChannelModel>>() {}.getType())));
    }

    /** The order with this id; null when the server does not know it or on failure. */
    public static void queryOrder(Context context, String tag, String orderId, String userId, ModelCallback<PayOrderModel> callback) {
        send(tag, "GET", "/pay/orders/" + orderId, Map.of("user_id", nonNull(userId)), null,
                json -> callback.onResult(json == null ? null : gson.fromJson(json, PayOrderModel.class)));
    }

    /**
     * The order, asked again up to retries more times (one second apart, on handler) while the
     * server has it unpaid; the last answer goes to the callback.
     */
    public static void queryOrder(Context context, String tag, Handler handler, String orderId, String userId, int retries,
                                  ModelCallback<PayOrderModel> callback) {
        queryOrder(context, tag, orderId, userId, order -> {
            if (order != null && !order.isPay() && retries > 0) {
                handler.postDelayed(() -> queryOrder(context, tag, handler, orderId, userId, retries - 1, callback), 1000);
            } else {
                callback.onResult(order);
            }
        });
    }

    /** The pay point (name and price) of the payment's products; null on failure. */
    public static void getPayPoint(Context context, String tag, PayParams payParams, ModelCallback<PayPointModel> callback) {
        send(tag, "GET", "/pay/points", Map.of("app_id", nonNull(payParams.getAppId()), "products", nonNull(payParams.getProductString())), null,
                json -> callback.onResult(json == null ? null : gson.fromJson(json, PayPointModel.class)));
    }

    /** The user's coupons for this app and rule; null on failure. */
    public static void loadCouponList(Context context, String tag, String userId, String appId, String rule, String extend,
                                      String extend2, String adhibitionId, ModelCallback<List<CouponModel>> callback) {
        Map<String, String> query = new java.util.HashMap<>();
        query.put("user_id", nonNull(userId));
        query.put("app_id", nonNull(appId));
        query.put("rule", nonNull(rule));
        query.put("extend", nonNull(extend));
        query.put("extend2", nonNull(extend2));
        query.put("adhibition_id", nonNull(adhibitionId));
        send(tag, "GET", "/pay/coupons", query, null, json -> callback.onResult(json == null ? null
                : gson.fromJson(json.get("list"), new TypeToken<List<CouponModel>>() {}.getType())));
    }

    /** Applies a coupon to an order; the callback gets the server's answer as text, null on failure. */
    public static void applyCoupon(Context context, String tag, String orderId, String code, ModelCallback<String> callback) {
        send(tag, "POST", "/pay/coupons/apply", Map.of("order_id", nonNull(orderId), "code", nonNull(code)), null,
                json -> callback.onResult(json == null ? null : json.toString()));
    }

    /** What the channel needs to pay the order (an order text, request JSON or page address); null on failure. */
    public static void getPayUrl(Context context, String tag, String orderId, String channelId, String appId, ModelCallback<String> callback) {
        send(tag, "GET", "/pay/url", Map.of("order_id", nonNull(orderId), "channel_id", nonNull(channelId), "app_id", nonNull(appId)), null,
                json -> callback.onResult(json == null || !json.has("data") ? null : json.get("data").getAsString()));
    }

    /** The picture of the user's introducer; null when there is none or on failure. */
    public static void fetchIntroducer(Context context, String tag, ModelCallback<String> callback) {
        send(tag, "GET", "/pay/introducer", null, null,
                json -> callback.onResult(json == null || !json.has("image") ? null : json.get("image").getAsString()));
    }

    /** Creates an order for the payment's products (with its coupon, if any); null on failure. */
    public static void createOrder(Context context, String tag, PayParams payParams, ModelCallback<PayOrderModel> callback) {
        Map<String, String> query = new java.util.HashMap<>();
        query.put("app_id", nonNull(payParams.getAppId()));
        query.put("module", nonNull(payParams.getProductMark()));
        query.put("coupon_id", nonNull(payParams.getCouponId()));
        query.put("user_id", nonNull(payParams.getUserId()));
        query.put("record_id", nonNull(payParams.getRecordId()));
        query.put("products", nonNull(payParams.getProductString()));
        send(tag, "POST", "/pay/orders", query, null,
                json -> callback.onResult(json == null ? null : gson.fromJson(json, PayOrderModel.class)));
    }

    /** Asks the pay module (such as "google") for the payment data of an order. */
    public static void requestPayment(Context context, String payModule, String channelId, String orderId, StringCallback callback) {
        String path = "/pay/" + payModule;
        PostRequest<String> request = OkGo.post(buildUrl(path));
        request.headers(signHeaders(getSignKey(), request.getMethod().toString(), path));
        request.params("channel_id", nonNull(channelId));
        request.params("order_id", nonNull(orderId));
        request.execute(callback);
    }

    // ---- orders ----

    /**
     * One page of this user's orders of an app in the given states (paid, unpaid), of one person
     * when recordId is set; null on failure.
     */
    public static void requestOrderList(Context context, String tag, String channel, String userId, String app,
                                        String[] status, String recordId, int page, int size,
                                        Function1<ResultModel<PayOrderModel>, Unit> callback) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("channel", nonNull(channel));
        query.put("user_id", nonNull(userId));
        query.put("app", app);
        query.put("status", String.join(",", status));
        if (recordId != null) {
            query.put("record_id", recordId);
        }
        query.put("page", String.valueOf(page));
        query.put("size", String.valueOf(size));
        send(tag, "GET", "/pay/orders", query, null,
                json -> callback.invoke(json == null ? null
                        : gson.fromJson(json, new TypeToken<ResultModel<PayOrderModel>>() {}.getType())));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private interface JsonResult {
        void accept(JsonObject json);
    }

    /** Sends a signed request and hands the JSON answer (null on any failure) to the main thread. */
    private static void send(String tag, String method, String path, Map<String, String> query, JsonObject body, JsonResult result) {
        HttpUrl.Builder url;
        try {
            url = HttpUrl.get(buildUrl(path)).newBuilder();
        } catch (IllegalArgumentException e) {
            new Handler(Looper.getMainLooper()).post(() -> result.accept(null));
            return;
        }
        if (query != null) {
            query.forEach(url::addQueryParameter);
        }
        Request.Builder request = new Request.Builder().url(url.build()).tag(tag)
                .method(method, body == null ? (method.equals("GET") ? null : RequestBody.create(new byte[0], null))
                        : RequestBody.create(body.toString(), JSON));
        signHeaders(getSignKey(), method, path).headersMap.forEach(request::header);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> result.accept(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject json = null;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        json = gson.fromJson(r.body().string(), JsonObject.class);
                    }
                } catch (RuntimeException | IOException e) {
                    json = null;
                }
                JsonObject answer = json;
                new Handler(Looper.getMainLooper()).post(() -> result.accept(answer));
            }
        });
    }
}
