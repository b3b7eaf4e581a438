package oms.mmc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The library's app-information helper, written from its callers: meta-data of the app's manifest.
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
}
