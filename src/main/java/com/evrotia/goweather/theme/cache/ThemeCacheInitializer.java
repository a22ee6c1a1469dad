package com.evrotia.goweather.theme.cache;

import android.content.Context;

import java.io.File;

/** Prepares the folder of the catalogue's disk cache. */
public class ThemeCacheInitializer {
    public void init(Context context) {
        new File(context.getCacheDir(), "themes").mkdirs();
    }
}
