/*
 * Handles the daily version check. It stamps last_sync, and when the remote T_version is greater
 * than the loaded config's version, it downloads T_url through UrlSaveCallback.
 */
package oms.mmc.promo;

import oms.mmc.http.HttpCallback;
import oms.mmc.http.HttpClient;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlSyncCallback extends HttpCallback {
    final UrlManager owner;

    UrlSyncCallback(UrlManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        String result = (String) response;
        if (result != null) {
            // 更新一下联网日期
            this.owner.prefs.edit().putLong("last_sync", System.currentTimeMillis()).commit();

            try {
                JSONObject json = new JSONObject(result);
                int newVersion = json.getInt("T_version");
                String url = json.getString("T_url");

                if (newVersion > this.owner.version) {
                    HttpClient client = new HttpClient();
                    client.get(url, new UrlSaveCallback(this.owner));
                }
            } catch (JSONException e) {
                Logger.error(e.getMessage(), e);
            }
        }
    }
}
