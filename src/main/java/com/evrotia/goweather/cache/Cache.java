/*
 * Key-value store of byte arrays; put and get report through a CacheCallback, while queries return
 * directly.
 */
package com.evrotia.goweather.cache;

public interface Cache {

    void put(String key, byte[] bytes, CacheCallback listener);

    void get(String key, CacheCallback listener);

    boolean contains(String key);

    boolean isExpired(String key);

    long getSize(String key);

    void clearCache(String key);
}
