/*
 * Takes the ad JSON string from AdManager's request and caches it with the request time in the
 * manager's preferences, then asks the manager to download its image. AdManager's constructor
 * compares that stored time against today's date.
 */
package oms.mmc.ad;

import oms.mmc.http.HttpCallback;
import oms.mmc.util.Logger;

/**
 * <p>Title: 广告Json解析回调</p>
 * <p>
 * 广告的Json中该如何解析
 * </p>
 */
final class AdJsonCallback extends HttpCallback {
    final AdManager manager;

    AdJsonCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    final public void onSuccess(Object t) {
        String json = (String) t;
        try {
            manager.preferences.edit().putString("json", json).commit();
            manager.preferences.edit().putLong("last_request_time", System.currentTimeMillis())
                    .commit();
            manager.prefetchImage(json);
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
        }
    }
}
