package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.lunar.AppIdentityManager;

/**
 * Reads the market channel the build was packed for from the manifest's meta-data
 * MMC_MARKET_CHANNEL (null when none is set), the app's version name and this install's id.
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get("MMC_MARKET_CHANNEL");
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** This install's id (made once and kept). */
    public static String getUuid(Context context) {
        return AppIdentityManager.getInstance().getVisitorId(context);
    }
}
