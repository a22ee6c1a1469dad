package com.evrotia.goweather.function.forecast.manager;

import com.evrotia.goweather.util.Logger;

/**
 * Forecast set-up at start, after the widgets and the scheduled tasks (the hourly forecast
 * reminder is one of those tasks). init runs once.
 */
public class ForecastManager {
    private static ForecastManager sInstance;
    private boolean mInitialized;

    public static synchronized ForecastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ForecastManager();
        }
        return sInstance;
    }

    public void init() {
        if (!mInitialized) {
            mInitialized = true;
            Logger.i("ForecastManager", "init");
        }
    }
}
