/*
 * Public singleton that forwards get, put and getList to a Cache set through setCache. Until one
 * is set, each call prints a warning to standard error; reads then return null and writes are
 * dropped.
 */
package com.garneren.lib.workspace;

import java.util.List;

public class CacheProxy implements Cache {

    private static final CacheProxy INSTANCE = new CacheProxy();

    public static CacheProxy getInstance() {
        return INSTANCE;
    }

    private Cache cache;

    private CacheProxy() {
    }

    /**
     * Accepts null, which puts the proxy back into the unset state where every call only warns.
     */
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    @Override
    public <T> T get(String key, Class<T> valueType) {
        if (cache != null) {
            return cache.get(key, valueType);
        } else {
            System.err.println("请先初始化缓存代理");
        }

        return null;
    }

    @Override
    public void put(String key, Object value) {
        if (cache != null) {
            cache.put(key, value);
        } else {
            System.err.println("请先初始化缓存代理");
        }
    }


    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        if (cache != null) {
            return cache.getList(key, clazz);
        } else {
            System.err.println("请先初始化缓存代理");
        }

        return null;
    }
}
