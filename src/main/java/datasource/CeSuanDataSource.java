/*
 * Gives a type key's list of CalraVio entries to a callback. It checks the OkGo cache first and
 * otherwise sends an asynchronous GET to the materials endpoint with the key as the type
 * parameter. Network errors, non-success replies, parse errors and replies without a list each end
 * in onFailure. A good list is cached before onSuccess, so later calls for the same key never
 * reach the network.
 */
package datasource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.ApiConfig;

import calravio.talvavan.com.lib.model.CalraVioEntity;

import callback.CeSuanCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.db.CacheManager;
import com.talvavan.pay.model.ResultModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the CalraVio sections of a type key from the material server. The last answer of each key
 * is cached under "CALRAVIO_CACHE_KEY" + key and served from there until the cache entry is
 * removed. Callbacks run on the main thread.
 */
public final class CeSuanDataSource {
    public static final String CACHE_KEY = "CALRAVIO_CACHE_KEY";

    private static final CeSuanDataSource INSTANCE = new CeSuanDataSource();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static CeSuanDataSource getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void requestData(Context context, final String typeKey, final CeSuanCallback callback) {
        final String cacheKey = CACHE_KEY + typeKey;
        // A hit is posted rather than called directly, so the callback always runs on the main
        // thread after requestData has returned.
        CacheEntity<?> cached = CacheManager.getInstance().get(cacheKey);
        if (cached != null) {
            // The entry can only hold the list stored by the replace call below, so the cast
            // matches what was cached.
            final List<CalraVioEntity> data = (List<CalraVioEntity>) cached.getData();
            main.post(() -> callback.onSuccess(data));
            return;
        }
        HttpUrl url = HttpUrl.get(ApiConfig.buildUrl("/materials")).newBuilder()
                .addQueryParameter("type", typeKey).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ResultModel<CalraVioEntity> result;
                // try-with-resources closes the response on every path, including the early
                // returns.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // The failure text is the HTTP status as a string, for example "404".
                        main.post(() -> callback.onFailure(String.valueOf(r.code())));
                        return;
                    }
                    result = gson.fromJson(r.body().string(), new TypeToken<ResultModel<CalraVioEntity>>() {}.getType());
                } catch (RuntimeException | IOException e) {
                    main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                    return;
                }
                if (result == null || result.getList() == null) {
                    main.post(() -> callback.onFailure("empty"));
                    return;
                }
                CacheEntity<List<CalraVioEntity>> entity = new CacheEntity<>();
                entity.setData(result.getList());
                // Caching happens before the success post, so a request made from inside onSuccess
                // already hits the cache.
                CacheManager.getInstance().replace(cacheKey, entity);
                main.post(() -> callback.onSuccess(result.getList()));
            }
        });
    }
}
