package com.evrotia.goweather.function.background.config;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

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

    /** Weather icons of the widgets, in the order IconUtils.getWeatherIcon reads. */
    public static final int[] WEATHER_ICON_IDS = {R.drawable.weather_icon_na, R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_sunny_night, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_cloudy_night,
            R.drawable.weather_icon_overcast, R.drawable.weather_icon_snowy, R.drawable.weather_icon_foggy,
            R.drawable.weather_icon_rainy, R.drawable.weather_icon_thunderstorm};
}
