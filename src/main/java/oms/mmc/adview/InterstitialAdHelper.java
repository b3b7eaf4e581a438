/*
 * Keeps the interstitial ad's counters and timestamps in one private SharedPreferences file and
 * decides, per request, whether to show an ad. shouldShowAd applies one of two rules depending on
 * the flow flag. recordAdShown stores the show time that the non-flow rule reads back, and
 * setAdEnabled, called on an ad click, switches the non-flow rule off. hasAdType reads manifest
 * metadata and decides whether AdManager registers its listener.
 */
package oms.mmc.adview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import oms.mmc.util.DateKeys;

/**
 * A helper to deal with some action before showing the interstitial ad
 *
 */
public final class InterstitialAdHelper {
    private static final String INTERSTITIALAD_NAME = "mmcinterstitialad";
    public static final String KEY_FIRST_LOAD = "first_load_key";
    private static final String KEY_NEED_ADVIEW = "is_enable_ad";
    private static final String KEY_LAST_SHOW_TIME = "lastshow_time";
    private static final String KEY_LAST_INTERSTITIAL_SHOW_TIME = "interstitial_lastshow_time";
    private static final String KEY_YONGXUGUANGGAO_NUM = "add_count_key";
    private static final String KEY_NEED_YONGXUGUANGGAO = "is_enable_flow";

    /**
     * Process-wide flag set by recordAdShown. It is not persisted, so it starts false in each new
     * process.
     */
    private static boolean adShown = false;
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; // 一天毫秒
    private static final long HALF_DAY_MILLIS = 12 * 60 * 60 * 1000; // 12小时的毫秒数

    /**
     * Writes synchronously with commit. Once the value is true, the non-flow branch of
     * shouldShowAd no longer returns true.
     */
    public static void setAdEnabled(Activity activity, Boolean enable) {
        getPreferences(activity).edit().putBoolean(KEY_NEED_ADVIEW, enable).commit();
    }

    public static boolean isAdShown() {
        return adShown;
    }

    /**
     * 是否是流程化广告
     * @param context 上下文
     * @return true：流程化，false：不是流程化
     */
    public static boolean isFlowEnabled(Activity context) {
        return getPreferences(context).getBoolean(KEY_NEED_YONGXUGUANGGAO, false);
    }

    /**
     * 读取清单中的AD_TYPE配置
     *
     * @param context
     * @return true:配置了有效的广告类型,false:未配置或为NONE/NULL
     */
    public static boolean hasAdType(Context context) {
        // Any exception, including a missing metaData bundle or a failed package lookup, leaves
        // the result false.
        boolean flag = false;
        try {
            ApplicationInfo appInfo;
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String adType = appInfo.metaData.getString("AD_TYPE");
            if (!TextUtils.isEmpty(adType)) {
                // The comparison ignores case, so "none" or "Null" also count as no ad type.
                if (!"NONE".equalsIgnoreCase(adType) && !"NULL".equalsIgnoreCase(adType)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 是否要显示广告
     * @param activity 上下文
     * @return true：显示。false：不显示
     */
    public static boolean shouldShowAd(Activity activity) {
        SharedPreferences preferences = getPreferences(activity);
        // The daily show count lives under the key from DateKeys.todayKey, in the same file as the
        // other entries.
        String date = DateKeys.todayKey();
        int oldValue = preferences.getInt(KEY_YONGXUGUANGGAO_NUM, 0);
        int dayOldValue = preferences.getInt(date, 0);
        boolean flag = false;
        if (isFlowEnabled(activity)) { // 流程化广告单独计数
            // In flow mode the total request counter goes up on every call, whether or not an ad
            // is shown.
            int value = oldValue + 1;
            preferences.edit().putInt(KEY_YONGXUGUANGGAO_NUM, value).commit();
            // 一天最多显示3次，且只在第1次之后的奇数次请求时显示
            if (dayOldValue < 3 && (value % 2 != 0 && value != 1)) {
                preferences.edit().putInt(date, dayOldValue + 1).commit();
                flag = true;
            }
        } else { // 其他插屏广告，点击过广告后不再显示
            boolean enable = getPreferences(activity).getBoolean(KEY_NEED_ADVIEW, false);
            if (!enable) {
                long now = System.currentTimeMillis();
                long firstload = preferences.getLong(KEY_FIRST_LOAD, 0);
                // The first non-flow call only stores the timestamp and returns false.
                if (firstload == 0) {
                    preferences.edit().putLong(KEY_FIRST_LOAD, now).commit();

                } else if (Math.abs(now - firstload) >= ONE_DAY_MILLIS) { // 首次加载需过24小时后
                    // 显示间隔需超过12小时
                    long lastshow = preferences.getLong(KEY_LAST_SHOW_TIME, 0);
                    // With no recorded show, lastshow is 0, so the difference is the whole current
                    // time and the 12-hour check passes.
                    if (Math.abs(now - lastshow) >= HALF_DAY_MILLIS) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 记录广告显示
     * @param activity 上下文
     */
    public static void recordAdShown(Activity activity) {
        getPreferences(activity).edit()
                .putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
                .commit();
        // Set after the commit, so isAdShown reports true for the rest of the process.
        adShown = true;
    }

    /**
     * 记录插屏广告显示
     * @param activity 上下文
     */
    public static void recordInterstitialShown(Activity activity) {
        // Stores its own timestamp key, which shouldShowAd does not read.
        getPreferences(activity).edit()
                .putLong(KEY_LAST_INTERSTITIAL_SHOW_TIME,
                        System.currentTimeMillis()).commit();
    }

    /**
     * 获取SharedPreferences
     *
     * @param context
     * @return
     */
    private static SharedPreferences getPreferences(Activity context) {
        SharedPreferences preferences = context.getSharedPreferences(
                INTERSTITIALAD_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

}
