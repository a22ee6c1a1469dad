package com.evrotia.goweather.theme.skin;

import com.android.volley.VolleyError;

/**
 * Throwing VolleyError makes ThemeDataManager skip caching and notifying for that response.
 */
public interface DataLoader<T> {
    /**
     * 从data提取出需要的内容并返回
     */
    T load(String data, long sid, int channel, int size, int clientId) throws VolleyError;
}
