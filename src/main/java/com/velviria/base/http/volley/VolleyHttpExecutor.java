/*
 * A process-wide executor that wraps each HttpRequest and its callback in a VolleyRequest and
 * hands it to requestQueue.a. The queue is built once, by z.a, from the context and an
 * OkHttpStack.
 */
package com.velviria.base.http.volley;

import android.content.Context;

import com.android.volley.n;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.z;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpExecutor;
import com.velviria.base.http.HttpRequest;

public final class VolleyHttpExecutor implements HttpExecutor<String> {
    private static final int[] LOCK = new int[0];
    private static volatile VolleyHttpExecutor instance;
    private n requestQueue;
    /**
     * Created with each instance. Since instance is made only once, one OkHttpStack backs the
     * queue.
     */
    private j stack = new OkHttpStack();

    private VolleyHttpExecutor(Context context) {
        this.requestQueue = z.a(context, this.stack);
    }

    /**
     * Only the first call's context reaches z.a. HttpClient passes its caller's context here
     * unchanged, not the application context.
     */
    public static VolleyHttpExecutor getInstance(Context context) {
        if(instance == null) {
            synchronized(LOCK) {
                if(instance == null) {
                    instance = new VolleyHttpExecutor(context);
                }
            }
        }
        return instance;
    }

    @Override
    public final void execute(HttpRequest request, HttpCallback<String> callback) {
        VolleyRequest volleyRequest = new VolleyRequest(request, callback);
        this.requestQueue.a(volleyRequest);
    }
}
