/*
 * Default response loader for ThemeDataManager. It hands the raw response text and the request
 * parameters to ThemeDataParser.parseCategories and returns the resulting map of categories by
 * cache key.
 */
package com.evrotia.goweather.theme.skin;

import com.android.volley.VolleyError;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.model.ThemeDataParser;

import java.util.Map;

/**
 * Implements the raw DataLoader type, so load returns Object. ThemeManager passes an instance
 * where a loader of a category map is expected.
 */
public class DefaultDataLoader implements DataLoader {
    @Override
    public Object load(String data, long sid, int channel, int size, int
            clientId) throws VolleyError {
        return loadCategories(data, sid, channel, size, clientId);
    }

    public Map<String, ThemeCategory> loadCategories(String data, long sid, int channel, int size,
            int lang) throws VolleyError {
        return ThemeDataParser.parseCategories(data, sid, channel, size, lang);
    }
}
