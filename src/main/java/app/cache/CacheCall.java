/*
 * Runs a cached request either asynchronously into a callback or synchronously.
 */
package app.cache;

import net.melsatia.ResponseCallback;
import net.response.HttpResponse;

public interface CacheCall<T> {

    void enqueue(ResponseCallback<T> callback);

    /** 同步请求网络 */
    HttpResponse<T> execute();
}
