/*
 * Fetches ad JSON at most once per calendar day while a cached copy exists, caches it in the
 * "ADLOGIC" preferences, and downloads the ad image into a local picture folder under an MD5 name.
 * The constructor starts the request with AdJsonCallback, which stores the result and calls
 * prefetchImage; ImageDownloadCallback then renames the finished temp file and clears requesting.
 * parseAd turns stored JSON into an AdInfo whose imageFile points at that same MD5 path, and
 * saveShowAction records the ad the user acted on.
 */
package oms.mmc.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

import oms.mmc.http.HttpClient;
import oms.mmc.signature.Md5Util;
import oms.mmc.util.AppConfig;
import oms.mmc.util.Logger;

/**
 * <p>Title: 广告管理类</p>
 * <p>
 * 与广告相关的管理类
 * </p>
 */

public final class AdManager {

    private static final String pictureDir = AppConfig.ROOT_PATH + "/picture/";

    public Context context;
    public SharedPreferences preferences;
    public String json;

    /**
     * Keeps prefetchImage from starting a second download; prefetchImage sets it and
     * ImageDownloadCallback.onSuccess clears it.
     */
    boolean requesting = false;

    /**
     * <p>同图片获取路径</p>
     * <p>MD5的图片名称</p>
     */
    private static String getImagePath(String name) {
        // The same img string always maps to the same file, which parseAd and prefetchImage both
        // depend on to find the downloaded image.
        return pictureDir + Md5Util.md5OfString(name);
    }

    private HttpClient httpClient;

    public AdManager(Context context) {
        this.context = context;

        preferences = context.getSharedPreferences("ADLOGIC", Context.MODE_PRIVATE);

        json = preferences.getString("json", null);
        // pass ends up true only when cached JSON exists and the last request fell on today's
        // date; with no cached JSON, a request is always made.
        boolean pass = true;
        if (json != null) {
            // 获取记录的上次的日期
            long time = preferences.getLong("last_request_time", -1);
            if (time != -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);

                int lastYear = calendar.get(Calendar.YEAR);
                int lastMonth = calendar.get(Calendar.MONTH);
                int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

                calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Calendar fields in local time are compared, not elapsed time: a last request at
                // 23:50 yesterday and a check at 00:10 today differ in day, so pass becomes false
                // and a new request goes out.
                if (!(currentYear == lastYear && lastMonth == currentMonth && lastDay == currentDay)) {
                    pass = false;
                }
            } else {
                pass = false;
            }

            if (pass) { // 一天只尝试一次
                return;
            }

        }

        // httpClient is made only here or lazily in prefetchImage, because the early return above
        // leaves it null.
        httpClient = new HttpClient();
        httpClient.get("http://plugin.example/update.txt",
                new AdJsonCallback(this));
    }

    /**
     * <p>解析一个广告单信息</p>
     *
     *
     * @param json 广告单json原始数据
     * @return 返回广告信息类
     */
    public final static AdInfo parseAd(String json) {
        // Stays null when the JSON is malformed or lacks any of the keys v, type, img, package, vc
        // or enable, so callers must handle a null result.
        AdInfo ad = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int version = jsonObject.getInt("v");
            int type = jsonObject.getInt("type");
            String img = jsonObject.getString("img");
            String p = jsonObject.getString("package");
            int vc = jsonObject.getInt("vc");
            boolean enable = jsonObject.getBoolean("enable");
            String imagePath = getImagePath(img);
            File imageFile = new File(imagePath);
            ad = new AdInfo(json);
            ad.enabled = enable;
            ad.imageName = img;
            ad.packageName = p;
            ad.type = type;
            ad.version = version;
            ad.versionCode = vc;
            ad.imageFile = imageFile;
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
        }
        return ad;
    }

    /**
     * <p>获取广告图片资源</p>
     *
     * @param json
     */
    public final void prefetchImage(String json) {
        if (!requesting) {
            // 解析获取图片
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.getInt("type");
                if (type == 1) {
                    String img = jsonObject.getString("img");
                    String imagePath = getImagePath(img);
                    final File imageFile = new File(imagePath);
                    if (!imageFile.exists()) { // 如果文件存在的话，不重新下载
                        requesting = true;
                        // The download goes to a ".temp" sibling, with any leftover one deleted
                        // first, so the final file appears only after ImageDownloadCallback
                        // renames a finished download; an existing final file skips the download.
                        File tempFile = new File(imageFile.getAbsolutePath() + ".temp");
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }

                        if (!tempFile.getParentFile().exists()) {
                            tempFile.getParentFile().mkdirs();
                        }

                        if (httpClient == null) {
                            httpClient = new HttpClient();
                        }

                        // img is both the download source and the string hashed for the file name.
                        httpClient.download(img, tempFile.getAbsolutePath(),
                                new ImageDownloadCallback(this, imageFile.getAbsolutePath()));
                    }
                }
            } catch (Exception e) {
                Logger.logException(e.getMessage(), e);
            }
        }
    }

    /**
     * <p>保存点击广告后记录的信息</p>
     *
     *
     * @param json 广告单的信息
     */
    public final void saveShowAction(String json) {
        // Overwrites any earlier value, so only the latest acted-on ad's JSON is kept.
        preferences.edit().putString("last_show_action", json).commit();
    }

}
