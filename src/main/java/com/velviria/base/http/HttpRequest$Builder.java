/*
 * A mutable collector of request settings in public fields, with defaults set in the constructor.
 * build() hands the builder itself to HttpRequest.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest$Builder {
    public String contentType;
    public String encoding;
    public Map<String, String> headers;
    public int method;
    public Map<String, String> params;
    public HttpRequest$Builder$Priority priority;
    public String url;

    public HttpRequest$Builder(String url) {
        this.headers = new LinkedHashMap();
        this.params = new LinkedHashMap();
        this.encoding = "UTF-8";
        // The default ends in "charset=" with no value, and setCharset appends one.
        this.contentType = "application/x-www-form-urlencoded; charset=";
        this.method = 0;
        this.priority = HttpRequest$Builder$Priority.NORMAL;
        this.url = url;
    }

    // 传入的类型后面拼接上编码
    public final HttpRequest$Builder setCharset(String type) {
        // Example: setCharset("application/json; charset=") with the default encoding gives
        // "application/json; charset=UTF-8". encoding is read at the time of the call, so set it
        // first.
        this.contentType = type + this.encoding;
        return this;
    }

    public final HttpRequest$Builder addParam(String key, Object value) {
        // String.valueOf turns null into "null". A repeated key keeps its first position in the
        // LinkedHashMap but takes the new value.
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public final HttpRequest build() {
        return new HttpRequest(this, (byte) 0);
    }
}
