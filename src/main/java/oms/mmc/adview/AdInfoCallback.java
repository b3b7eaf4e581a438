/*
 * Parses the ad-info HTTP response and acts only when status is 1. It reads the link, the image
 * URL and an optional title from the content. It then either shows a cached image through
 * AdPopup.showPopup or downloads the image to a temporary file with the popup's HttpClient, and
 * ImageDownloadCallback finishes that download. Cache files are named by the MD5 of the image URL
 * plus .jpg, so the same URL always reuses one file.
 */
package oms.mmc.adview;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.http.HttpCallback;
import oms.mmc.signature.Md5Util;
import oms.mmc.util.AppConfig;
import oms.mmc.util.Logger;

/**
 * 插屏广告信息回调
 */
public final class AdInfoCallback extends HttpCallback {
    final AdPopup popup;

    public AdInfoCallback(AdPopup ad) {
        this.popup = ad;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object paramObject) {
        // The result is expected to be a String. Any JSON error in the steps below is caught and
        // printed, and no popup appears.
        String response = (String) paramObject;
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status != 1) {
                return;
            }
            String content = json.getString("content");
            AdPopup ad = popup;
            // Returns before any parsing or cache directory creation if the activity is closing.
            if (ad.activity.isFinishing()) {
                return;
            }
            JSONObject jsonContent = new JSONObject(content);
            String link = jsonContent.getString("link");
            String imgUrl = jsonContent.getString("imgUrl");
            // 缺少date字段时抛出JSONException
            jsonContent.getLong("date");
            String title = jsonContent.optString("title");
            // The MD5 is 32 hex characters, giving <hash>.jpg for the finished file and
            // <hash>.jpg.temp for the partial download.
            String fileName = Md5Util.md5OfString(imgUrl) + ".jpg";
            String tempfile = fileName + ".temp";
            File cache = new File(AppConfig.STORAGE_DIR, "ad");
            if (!cache.exists()) {
                cache.mkdirs();
            }
            // A file under the final name is treated as complete. Downloads are written under the
            // .temp name and renamed only in ImageDownloadCallback.onSuccess.
            File downloaded = new File(cache, fileName);
            if (downloaded.exists()) {
                if (Logger.DEBUG) {
                    new StringBuilder("\u6587\u4ef6\u5df2\u7ecf\u5728\u7f13\u5b58\u4e2d:").append(downloaded.getAbsolutePath());
                }
                ad.showPopup(downloaded.getAbsolutePath(), link, title);
            } else {
                File temp = new File(cache, tempfile);
                ad.getLoader().download(imgUrl, temp.getAbsolutePath(), new ImageDownloadCallback(ad, downloaded, link, title));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }

}
