/*
 * Keeps one shared holder for a Context. Each init call builds a new holder under the class lock
 * and replaces instance, so only the latest context is kept.
 */
package com.velviria.app.context;

import android.content.Context;

// 存放Context
public class ContextHolder {

    static ContextHolder instance;

    private Context context;

    private ContextHolder(Context context) {
        this.context = context;
    }

    public static void init(Context context){
        synchronized (ContextHolder.class) {
            instance = new ContextHolder(context);
        }
    }
}
