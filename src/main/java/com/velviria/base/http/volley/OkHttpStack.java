/*
 * Extends k so that its URL-to-HttpURLConnection method a opens each connection through y. That y
 * wraps a w on which a was called with 20 seconds.
 */
package com.velviria.base.http.volley;

import com.android.volley.toolbox.k;
import com.squareup.okhttp.w;
import com.squareup.okhttp.y;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class OkHttpStack extends k {
    private final y client;

    public OkHttpStack() {
        this(new w());
    }

    private OkHttpStack(w client) {
        client.a(20L, TimeUnit.SECONDS);
        this.client = new y(client);
    }

    @Override
    protected final HttpURLConnection a(URL url) {
        return this.client.a(url);
    }
}
