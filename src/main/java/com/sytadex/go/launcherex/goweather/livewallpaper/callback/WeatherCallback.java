/*
 * Callbacks the wallpaper gets for its city's weather. Load callbacks also carry the detail that
 * tells night from day and the unit flag; update and reset callbacks pass only the type, the
 * overlay text and the resources to draw with.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

import android.content.res.Resources;

import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherData;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherDetail;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherType;

/**
 * Weather of the wallpaper's city: first loads, later updates, and a reset when there is none.
 */
public interface WeatherCallback {
    void onCurrentWeatherLoaded(WeatherType current, WeatherData currentData, WeatherDetail currentDetail,
            boolean isCelsius, Resources resources);

    void onCurrentWeatherUpdated(WeatherType current, WeatherData currentData, Resources resources);

    /**
     * Here the type and data are the last forecast's, while the detail is still the current
     * reading's.
     */
    void onForecastLoaded(WeatherType lastForecast, WeatherData lastForecastData, WeatherDetail currentDetail,
            boolean isCelsius, Resources resources);

    void onForecastUpdated(WeatherType current, WeatherData currentData, Resources resources);

    void onWeatherReset(WeatherType current, WeatherData currentData, Resources resources);
}
