package com.lzy.okgo.model;

/** Stand-in for OkGo 3's HttpMethod (see com.lzy.okgo.OkGo). */
public enum HttpMethod {
    GET, POST, PUT;

    public boolean hasBody() {
        return this != GET;
    }
}
