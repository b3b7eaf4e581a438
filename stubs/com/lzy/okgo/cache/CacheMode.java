package com.lzy.okgo.cache;

/** Stand-in for OkGo 3's CacheMode (see com.lzy.okgo.OkGo); this stand-in keeps no cache. */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST, VALID_FOR_TODAY
}
