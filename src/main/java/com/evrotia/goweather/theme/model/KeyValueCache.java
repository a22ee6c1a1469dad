package com.evrotia.goweather.theme.model;

public interface KeyValueCache<T> {
    boolean contains(String key);

    T get(String key);

    void put(String key, T value);

    /**
     * Marks the entry stale, so the next load asks the server; link marks its child entries too.
     */
    void refresh(String key, boolean link);

    void clearAll();
}
