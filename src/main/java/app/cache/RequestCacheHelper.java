/*
 * Runs an okgo request through a cache policy chosen from the request's cache mode. The
 * constructor picks the policy once; enqueue and execute each ask it to prepare the cache entry,
 * then pass that entry to its async or sync request.
 */
package app.cache;

import app.policy.CachePolicy;
import app.policy.DefaultCachePolicy;
import app.policy.FirstCacheRequestPolicy;
import app.policy.LingJiCachePolicy;
import app.policy.NoCachePolicy;
import app.policy.NoneCacheRequestPolicy;
import app.policy.RequestFailedCachePolicy;
import app.util.Checks;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import net.melsatia.ResponseCallback;
import net.response.HttpResponse;

public class RequestCacheHelper<T> implements CacheCall<T> {
    public Request<T, ? extends Request> request;
    public CachePolicy<T> policy = null;

    public RequestCacheHelper(Request<T, ? extends Request> request) {
        this.request = request;
        this.policy = createPolicy();
    }

    @Override
    public void enqueue(ResponseCallback<T> responseCallback) {
        Checks.checkNotNull(responseCallback, "callback == null");

        // build cache
        CacheEntity<T> cache = policy.prepareCache();
        policy.requestAsync(cache, responseCallback);

    }

    /**
     * Sets the policy field as well as returning it; being final, subclasses cannot change it even
     * though the constructor calls it.
     */
    public final CachePolicy<T> createPolicy() {
        switch (request.getCacheMode()) {
            case DEFAULT:
                policy = new DefaultCachePolicy<T>(request);
                break;
            case NO_CACHE:
                policy = new NoCachePolicy<T>(request);
                break;
            case IF_NONE_CACHE_REQUEST:
                policy = new NoneCacheRequestPolicy<T>(request);
                break;
            case FIRST_CACHE_THEN_REQUEST:
                policy = new FirstCacheRequestPolicy<T>(request);
                break;
            case REQUEST_FAILED_READ_CACHE:
                policy = new RequestFailedCachePolicy<T>(request);
                break;
            // VALID_FOR_TODAY uses the same policy class as IF_NONE_CACHE_REQUEST.
            case VALID_FOR_TODAY:
                policy = new NoneCacheRequestPolicy<T>(request);
                break;
            case LING_JI_CACHE:
                policy = new LingJiCachePolicy<T>(request);
                break;
            // An unmatched mode leaves policy null, and the null check below then fails unless the
            // request supplies its own policy.
            default:
                break;
        }
        // A policy set on the request itself wins over the one picked by cache mode.
        if (request.getCachePolicy() != null) {
            policy = request.getCachePolicy();
        }

        Checks.checkNotNull(policy, "policy == null");
        return policy;
    }

    @Override
    public HttpResponse<T> execute() {
        CacheEntity<T> cache = policy.prepareCache();
        HttpResponse<T> response = policy.requestSync(cache);
        return response;
    }

    @Override
    public CacheCall<T> clone() {
        // Builds a new helper from the same request, so it gets a freshly created policy rather
        // than sharing this one.
        return new RequestCacheHelper<>(request);
    }
}
