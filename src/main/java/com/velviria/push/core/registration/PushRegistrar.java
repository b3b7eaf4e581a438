/*
 * Process-wide holder of the Context that the registration callbacks use to reach PushApiClient
 * and setTags; it is created lazily under lock, and the first Context passed wins.
 */
package com.velviria.push.core.registration;

import android.content.Context;

/**
 * 推送注册
 */
public final class PushRegistrar {

    private static PushRegistrar instance;
    private static final int[] lock = new int[0];
    public Context context;

    private PushRegistrar(Context context) {
        this.context = context;
    }

    public static PushRegistrar getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushRegistrar(context);
                }
            }
        }
        return instance;
    }
}
