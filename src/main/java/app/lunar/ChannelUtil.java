package app.lunar;

import android.content.Context;
import android.content.pm.PackageManager;

import channel.ChannelUtils;

/**
 * The channel this build was packed for, this install's id and the app's version name.
 */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }

    /** This install's id (made once and kept). */
    public static String getUuid(Context context) {
        return AppIdentityManager.getInstance().getVisitorId(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
