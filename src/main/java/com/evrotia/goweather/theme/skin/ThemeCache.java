/*
 * Adds a presence check and a ThemeData lookup by key to the key-value cache contract.
 */
package com.evrotia.goweather.theme.skin;

import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.model.KeyValueCache;

public interface ThemeCache<T> extends KeyValueCache<T> {
    boolean hasCache(String key);

    ThemeData getThemeData(String key);
}
