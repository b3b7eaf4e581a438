package com.lzy.okgo.convert;

/** Stand-in for OkGo 3's Converter (see com.lzy.okgo.OkGo): turns the raw answer into T. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
