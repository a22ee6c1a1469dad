package com.evrotia.goweather.function.background.config;

import com.evrotia.goweather.DebugFlags;

public class BackgroundConstants {
    /** Image a live theme leaves for the app's background. */
    public static final String LIVE_BACKGROUND_IMAGE = DebugFlags.StoragePaths.weatherBackgroundPath + "/live_background.jpg";
}
