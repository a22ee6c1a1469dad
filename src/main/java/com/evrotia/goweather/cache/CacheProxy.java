package com.evrotia.goweather.cache;

import com.evrotia.goweather.storage.BaseStore;

/**
 * Forwards to a replaceable backend. With a null backend, put and clearCache do nothing and get
 * never calls the listener. contains and isExpired return false, and getSize returns 0.
 */
public class CacheProxy implements Cache {

    private BaseStore backend;

    public CacheProxy(BaseStore backend) {
        setBackend(backend);
    }

    public void setBackend(BaseStore backend) {
        this.backend = backend;
    }

    @Override
    public void put(String key, byte[] bytes, CacheCallback listener) {
        if (backend != null) {
            backend.put(key, bytes, listener);
        }
    }

    @Override
    public void get(String key, CacheCallback listener) {
        if (backend != null) {
            backend.get(key, listener);
        }
    }

    @Override
    public void clearCache(String key) {
        if (backend != null) {
            backend.clearCache(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return backend != null && backend.contains(key);
    }

    @Override
    public boolean isExpired(String key) {
        return backend != null && backend.isExpired(key);
    }

    @Override
    public long getSize(String key) {
        return backend == null ? 0 : backend.getSize(key);
    }

}
