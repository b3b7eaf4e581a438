package com.lzy.okgo.db;

import com.lzy.okgo.cache.CacheEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo 3's CacheManager (see com.lzy.okgo.OkGo), which keeps cached answers by key in
 * its database; this one keeps them in memory for the life of the process.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, CacheEntity<?>> entries = new LinkedHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized CacheEntity<?> get(String key) {
        return entries.get(key);
    }

    public synchronized <T> CacheEntity<T> replace(String key, CacheEntity<T> entity) {
        entity.setKey(key);
        entries.put(key, entity);
        return entity;
    }

    public synchronized boolean remove(String key) {
        return entries.remove(key) != null;
    }
}
