/*
 * Adapts an HttpRequest to the base class y. The constructor chooses the URL, appending encoded
 * params for method 0, and wraps the one callback in VolleySuccessAdapter and VolleyErrorAdapter.
 * The overridden hooks then return the method, headers, params, encoding, content type and
 * priority straight from the request's builder.
 */
package com.velviria.base.http.volley;

import com.android.volley.Request$Priority;
import com.android.volley.l;
import com.android.volley.o;
import com.android.volley.toolbox.y;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.core.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class VolleyRequest extends y {

    private HttpRequest request;

    private HttpCallback<String> listener;

    public VolleyRequest(HttpRequest request,  HttpCallback<String> listener) {
        // Params go into the URL only for method 0 with a non-null map; buildUrl needs the map to
        // be non-null because it calls size().
        super(
            request.builder.method,
            request.builder.params != null && request.builder.method == 0 ? buildUrl(request.builder.url, request.builder.params) : request.builder.url,
                new VolleySuccessAdapter(listener),
                new VolleyErrorAdapter(listener)
        );
        this.request = request;
        this.listener = listener;
        Logger.debug("http", "request url: " + b());
    }

    // 把参数拼接到url后面
    private static String buildUrl(String url, Map<String, String> params) {
        String finalUrl = url;
        // An empty map leaves the URL unchanged with no "?". Keys and values are URL-encoded.
        if(params.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder(url);
            stringBuilder.append("?");

            for(Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                stringBuilder.append(encode(key));
                stringBuilder.append("=");
                stringBuilder.append(encode(params.get(key)));
                stringBuilder.append("&");
            }

            String result = stringBuilder.toString();
            finalUrl = result.substring(0, result.length() - 1);
        }
        return finalUrl;
    }

    private static String encode(String s) {
        try {
            // String.valueOf makes a null value "null". UTF-8 is always supported on the Java
            // platform, so the catch is not expected to run.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final int a() {
        return request.builder.method;
    }

    @Override
    protected final o<String> a(l response) {
        new HttpResponse(response.a, response.b, response.c, response.d, response.e);
        return super.a(response);
    }

    @Override
    public final String c() {
        String url;
        if(request.builder.method == 0) {
            // This uses b(), the URL the parent already holds. For method 0 with params, the
            // constructor put them there already, so it is used as is.
            url = b();
        } else {
            url = super.c();
        }
        return url;
    }

    @Override
    public final Map<String, String> d() {
        return request.builder.headers;
    }

    @Override
    protected final Map<String, String> f() {
        // The same params map is returned for every method, including method 0, where the params
        // are already in the URL.
        return request.builder.params;
    }

    @Override
    protected final String g() {
        return request.builder.encoding;
    }

    @Override
    public final String h() {
        return request.builder.contentType;
    }

    @Override
    public final Request$Priority j() {
        // Maps the priority by constant name, so both priority enums need matching names, or
        // valueOf throws IllegalArgumentException.
        return Request$Priority.valueOf(request.builder.priority.name());
    }
}
