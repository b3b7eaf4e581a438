/*
 * Receives a full config downloaded after a version check. If the reply parses as JSON and has a
 * version field, it installs the config in the owning UrlManager and overwrites market_url.json,
 * which the next UrlManager construction reads.
 */
package oms.mmc.promo;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import oms.mmc.http.HttpCallback;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlSaveCallback extends HttpCallback {
    final UrlManager owner;

    UrlSaveCallback(UrlManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        String result = (String) response;
        if (!SystemUtil.isEmpty(result)) {
            Context ctx = this.owner.contextRef.get();
            if (ctx != null) {
                try { // 如果解析错误，不保存
                    JSONObject obj = new JSONObject(result);

                    // Memory is updated before the file is written. A write failure therefore
                    // leaves the new config active only in this UrlManager, and a reply that does
                    // not parse changes neither memory nor file.
                    this.owner.version = obj.getInt("version");
                    this.owner.config = obj;
                } catch (JSONException e) {
                    Logger.error(e.getMessage(), e);
                    return;
                }

                File dataDir = ctx.getDir("datas", Context.MODE_PRIVATE);
                File dataFile = new File(dataDir, "market_url.json");
                if (dataFile.exists()) {
                    dataFile.delete();
                }

                try {
                    FileWriter fw = new FileWriter(dataFile);
                    fw.write(result);
                    fw.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }
    }
}
