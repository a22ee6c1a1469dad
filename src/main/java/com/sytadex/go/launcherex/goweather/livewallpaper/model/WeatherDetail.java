package com.sytadex.go.launcherex.goweather.livewallpaper.model;

/**
 * Whether it is night at the city now.
 */
public class WeatherDetail {
    private final boolean mNight;

    public WeatherDetail(boolean night) {
        mNight = night;
    }

    public boolean isNight() {
        return mNight;
    }
}
