package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent (the update SDK is not served). Plain: no update server is
 * reachable, so update() tells the listener that there is no update.
 */
public final class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;
    private static String appKey;

    private UmengUpdateAgent() {
    }

    public static void setDefault() {
        listener = null;
        autoPopup = true;
        appKey = null;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setAppkey(String key) {
        appKey = key;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(UpdateStatus.No, null);
        }
    }
}
