/*
 * Adapts an HttpRequest description into a Volley request. Method, URL, headers, params, content
 * type, retry policy and priority are all read from the wrapped object rather than stored here.
 * Each constructor sets either a ResponseHandler or a RequestCallback, and the delivery methods
 * send results and errors to whichever one is present. Subclasses supply parseNetworkResponse and
 * build it from notifyResponse and parseBody.
 */
package app.http.request;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velviria.base.http.HttpRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import httpcallback.HttpResult;
import httpcallback.RequestCallback;

import httperror.ErrorInfo;

import network.RetryPolicy;

import toolbox.ResponseHandler;

public abstract class BaseHttpRequest<T> extends Request<T> {

    public HttpRequest request;
    public ResponseHandler<T> handler;
    public RequestCallback<T> callback;

    /**
     * Handler-based constructor: callback stays null, so notifyResponse does nothing and
     * deliverError reports only to the handler.
     */
    public BaseHttpRequest(HttpRequest request, ResponseHandler<T> handler) {
        super(request.getMethod(), request.getUrl(), null);
        this.request = request;
        this.handler = handler;
        Q(C());
    }

    /**
     * Callback-based constructor: the callback receives the raw response through onResponse, then
     * onSuccess or onError, each followed by onFinish.
     */
    public BaseHttpRequest(HttpRequest request, RequestCallback<T> callback) {
        super(request.getMethod(), request.getUrl(), null);
        this.request = request;
        this.callback = callback;
        Q(C());
    }

    @Override
    public String G() {
        String url = request.getUrl();
        // method 0 is GET: only then the parameters go into the query string
        if (t() == 0) {
            Map<String, String> map = v();
            StringBuilder params = new StringBuilder();
            if (map != null && map.size() > 0) {
                String query = buildQueryString();
                if (!TextUtils.isEmpty(query)) {
                    if (!url.endsWith("?")) params.append("?");
                    params.append(query);
                }
                url += params.toString();
            }
        }
        return url;
    }

    /**
     * Runs before parsing, so the callback sees the status, body bytes, headers and timing even if
     * decoding fails. A null response produces no call.
     */
    public void notifyResponse(NetworkResponse response) {
        if (response == null) return;
        HttpResult result = new HttpResult(response.statusCode, response.data, response.headers,
                response.notModified, response.networkTimeMs);
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    /**
     * When Content-Encoding contains "gzip", the bytes are decompressed and read line by line,
     * which drops line terminators. Any IOException returns the literal "ParseError", which
     * subclasses test for. Otherwise the bytes are decoded with the platform default charset.
     */
    public String parseBody(NetworkResponse response) {
        StringBuilder sb = new StringBuilder();
        String contentEncoding = response.headers.get("Content-Encoding");
        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
            try {
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
                BufferedReader in = new BufferedReader(inputStreamReader);
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                inputStreamReader.close();
                gzipInputStream.close();
            } catch (IOException e) {
                return "ParseError";
            }
        } else {
            sb.append(new String(response.data));
        }
        return sb.toString();
    }

    /**
     * Skips null values and cuts off the trailing '&'. For example, {a=1, b=null, c=&} gives
     * "a=1&c=%26". The params map must not be null, which G checks before calling.
     */
    public String buildQueryString() {
        StringBuilder encodedParams = new StringBuilder();
        Map<String, String> params = v();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            encodedParams.append(encode(entry.getKey()));
            encodedParams.append('=');
            encodedParams.append(encode(entry.getValue()));
            encodedParams.append('&');
        }
        if (encodedParams.length() > 0) {
            return encodedParams.substring(0, encodedParams.length() - 1);
        }
        return encodedParams.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps by constant name, and valueOf throws IllegalArgumentException for a name that Volley's
     * Priority lacks.
     */
    @Override
    public Priority getPriority() {
        return Priority.valueOf(request.getPriority().name());
    }

    @Override
    public RetryPolicy C() {
        return request.getRetryPolicy();
    }

    @Override
    public String p() {
        return request.getContentType();
    }

    @Override
    public Map<String, String> s() {
        return request.getHeaders();
    }

    @Override
    public Map<String, String> v() {
        return request.getParams();
    }

    /**
     * A handler takes precedence and gets the raw VolleyError. For callbacks, a server response
     * body is parsed into ErrorInfo; without a response, a network-error ErrorInfo is built.
     */
    @Override
    public void deliverError(VolleyError volleyError) {
        if (handler != null) {
            handler.onError(volleyError);
            return;
        }
        if (callback == null) return;
        if (volleyError.networkResponse != null) {
            String data = new String(volleyError.networkResponse.data);
            ErrorInfo info = ErrorInfo.parse(data);
            callback.onError(info);
            callback.onFinish();
        } else {
            ErrorInfo info = ErrorInfo.asNetworkError(new ErrorInfo());
            callback.onError(info);
            callback.onFinish();
        }
    }

    /**
     * A handler gets only onSuccess, with no finish notification.
     */
    @Override
    public void deliverResponse(T result) {
        if (callback != null) {
            callback.onSuccess(result);
            callback.onFinish();
        }
        if (handler != null) {
            handler.onSuccess(result);
        }
    }

}
