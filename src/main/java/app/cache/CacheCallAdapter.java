/*
 * Turns a CacheCall into some other result type R, using an AdapterParam.
 */
package app.cache;

public interface CacheCallAdapter<T, R> {

    R adapt(CacheCall<T> call, AdapterParam param);
}
