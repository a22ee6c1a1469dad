package com.evrotia.goweather.theme.model;

public class ThemeUrlBuilder {
    /** The cache key of a catalogue request with these parameters. */
    public static String buildUrl(long sid, int channel, int itemSize, int clientId) {
        return ThemeDataParser.buildCacheKey(sid, channel, itemSize, clientId);
    }
}
