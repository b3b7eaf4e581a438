/*
 * A process-wide HTTP entry point that forwards each request and callback to one HttpExecutor. It
 * is built lazily, once, and holds the application context and, by default, the shared
 * VolleyHttpExecutor.
 */
package com.velviria.base.http;

import android.content.Context;

import com.velviria.base.http.volley.VolleyHttpExecutor;

public final class HttpClient implements HttpExecutor<String> {
    /**
     * An empty array used only as the monitor for lazy creation.
     */
    private static final int[] LOCK = new int[0];
    private static volatile HttpClient instance;
    private Context context;
    private HttpExecutor<String> executor;

    private HttpClient(Context context, HttpExecutor<String> executor) {
        this.context = context;
        this.executor = executor;
        // Falls back to the Volley executor when none is given.
        if(this.executor == null) {
            this.executor = VolleyHttpExecutor.getInstance(this.context);
        }
    }

    public static HttpClient getInstance(Context context) {
        // VolleyHttpExecutor.getInstance runs on every call with the caller's context, even after
        // instance exists. Once instance is set, the client ignores any later context.
        return createInstance(context, VolleyHttpExecutor.getInstance(context));
    }

    private static HttpClient createInstance(Context context, HttpExecutor<String> executor) {
        // Double-checked lock on a volatile field, so other threads see a fully constructed
        // instance.
        if(instance == null) {
            synchronized(LOCK) {
                if(instance == null) {
                    instance = new HttpClient(context.getApplicationContext(), executor);
                }
            }
        }
        return instance;
    }

    // 交给底层的执行器处理
    @Override
    public final void execute(HttpRequest request, HttpCallback<String> callback) {
        executor.execute(request, callback);
    }
}
