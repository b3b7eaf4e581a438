package com.lzy.okgo.cache;

/** Stand-in for OkGo 3's CacheEntity (see com.lzy.okgo.OkGo): one cached answer under its key. */
public class CacheEntity<T> {
    private String key;
    private T data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
