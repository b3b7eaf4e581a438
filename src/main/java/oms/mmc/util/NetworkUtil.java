/*
 * Reports whether an active network exists and is available, returning false for a null context, a
 * missing ConnectivityManager or no active network.
 */
package oms.mmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }
        }
        return (networkInfo == null) ? false : networkInfo.isAvailable();
    }
}
