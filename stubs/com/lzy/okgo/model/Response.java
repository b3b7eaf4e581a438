package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3's Response (see com.lzy.okgo.OkGo): the converted body, the HTTP code and
 * the failure, if any. An answer with an error status keeps its body so the caller can read the
 * server's message.
 */
public final class Response<T> {
    private T body;
    private int code = -1;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.rawResponse = raw;
        r.code = raw == null ? -1 : raw.code();
        return r;
    }

    public static <T> Response<T> error(T body, okhttp3.Response raw, Throwable e) {
        Response<T> r = success(body, raw);
        r.exception = e;
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
