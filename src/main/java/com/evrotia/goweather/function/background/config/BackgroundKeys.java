package com.evrotia.goweather.function.background.config;

/**
 * Scene registry of the weather background: which scene stands for which weather and time of day.
 */
public class BackgroundKeys {
    private static BackgroundKeys sInstance;

    public static synchronized BackgroundKeys getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundKeys();
        }
        return sInstance;
    }

    /** Builds the registry once; later calls keep it. */
    public static void init() {
        getInstance();
    }
}
