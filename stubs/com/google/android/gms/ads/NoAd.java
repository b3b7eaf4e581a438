package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Google Mobile Ads stand-in (see MobileAds): no ad server is reachable here, so every
 * load ends the way the SDK ends it without a network: the failure callback runs on the main
 * thread, after the call that asked for the ad has returned.
 */
public final class NoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoAd() {
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error.", "com.google.android.gms.ads");
    }

    public static void fail(final AdLoadCallback<?> callback) {
        MAIN.post(() -> callback.onAdFailedToLoad(error()));
    }

    /** Tells the listener that the view's ad failed; the listener is read when the load ends. */
    public static void fail(final AdView view) {
        MAIN.post(() -> {
            AdListener listener = view.getAdListener();
            if (listener != null) {
                listener.onAdFailedToLoad(error());
            }
        });
    }

    public static void fail(final AdListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onAdFailedToLoad(error()));
        }
    }
}
