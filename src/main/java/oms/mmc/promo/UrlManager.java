/*
 * Provides market-link items from a JSON config kept in the app's private datas directory. On
 * first setup, marked by the setup_9 flag, it copies the bundled asset over that file. It then
 * loads the file into config and version. At most once per 24 hours it asks a remote version file,
 * through UrlSyncCallback, whether a newer config exists. create() turns a 1-based numeric link
 * into the matching entry of the datas array and wraps its url and market package in a UrlItem.
 */
package oms.mmc.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.ref.WeakReference;

import oms.mmc.http.HttpCallback;
import oms.mmc.http.HttpClient;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UrlManager extends ItemProvider {
    int version = 0;
    JSONObject config;
    SharedPreferences prefs;
    /**
     * Held weakly so the manager does not keep the context alive. Once it is collected, create()
     * returns null and UrlSaveCallback writes nothing.
     */
    WeakReference<Context> contextRef;

    public UrlManager(Context context) {
        this.contextRef = new WeakReference<Context>(context);

        String name = "url_manager_file";
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // setup
        boolean isSetup = this.prefs.getBoolean("setup_9", false);
        File dataDir = context.getDir("datas", Context.MODE_PRIVATE);
        File dataFile = new File(dataDir, "market_url.json");

        // setup_9 is written only after a successful copy, so a failed copy is tried again the
        // next time the manager is constructed.
        if (!isSetup) {
            if (dataFile.exists()) {
                dataFile.delete();
            }

            AssetManager asset = context.getAssets();
            try {
                FileOutputStream output = new FileOutputStream(dataFile);
                SystemUtil.copyStream(asset.open("datas" + File.separator + "market_url.json"), output);

                this.prefs.edit().putBoolean("setup_9", true).commit();
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        }

        // 加载数据文件
        try {
            // If the file is missing or is not valid JSON, config stays null and version stays 0.
            // create() then fails inside its try block and returns null.
            BufferedReader reader = new BufferedReader(new FileReader(dataFile));

            String line;
            String value = "";
            while ((line = reader.readLine()) != null) {
                value += line;
            }
            reader.close();

            this.config = new JSONObject(value);

        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        if (this.config != null) {
            try {
                this.version = this.config.getInt("version");
            } catch (JSONException e) {
                Logger.error(e.getMessage(), e);
            }
        }

        // 联网更新
        long lastSync = this.prefs.getLong("last_sync", 0);
        long current = System.currentTimeMillis();
        long diffTime = 24 * 3600 * 1000;
        // Math.abs also triggers a sync when the clock has gone back by a day or more. last_sync
        // is stamped only when UrlSyncCallback.onSuccess receives a non-null response.
        if (Math.abs(current - lastSync) >= diffTime) {
            // 每天更新一次
            HttpClient client2 = new HttpClient();
            HttpCallback callback = new UrlSyncCallback(this);
            client2.get("https://config.example/svn/version.json", callback);
        }
    }

    @Override
    public final Object create(String link, String title) {
        Object result = null;
        try {
            Context context = this.contextRef.get();
            if (context != null) {
                // Example: link "3" reads datas[2], and with channel abc the URL gets ?channel=abc
                // appended. A non-numeric or out-of-range link throws, is logged, and makes
                // create() return null.
                int index = Integer.parseInt(link);

                JSONArray array = this.config.getJSONArray("datas");
                JSONObject item = array.getJSONObject(index - 1);
                String url = item.getString("url");
                String pkg = item.getString("market");

                String channel = AppInfoUtil.getMetaData(context, "MMC_MARKET_CHANNEL");
                if (channel != null) {
                    url += "?channel=".concat(channel);
                } else {
                    Logger.warn("请在Manifest添加MMC_MARKET_CHANNEL");
                }

                result = new UrlItem(url, pkg, title, context);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
        return result;
    }
}
