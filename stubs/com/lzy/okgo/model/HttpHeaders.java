package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Stand-in for OkGo's request headers (com.lzy.okgo.model.HttpHeaders; OkGo is not served): an
 * ordered name-to-value map, with only the members the app calls.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Set<String> getNames() {
        return headersMap.keySet();
    }
}
