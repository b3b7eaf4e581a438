package oms.mmc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The library's app-information helper, written from its callers: meta-data of the app's manifest
 * and the title of the product being bought.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The manifest's application meta-data value under key, as text; null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data == null || !data.containsKey(key)) {
                return null;
            }
            Object value = data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Keeps the title that the next pay order shows for what is bought. */
    public static void setProductTitle(Context context, String title) {
        context.getSharedPreferences("mmc_pay", Context.MODE_PRIVATE).edit().putString("product_title", title).apply();
    }

    /** dp to whole pixels for the display of context, rounded. */
    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
