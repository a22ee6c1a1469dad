package com.sytadex.go.launcherex.goweather.livewallpaper.model;

/**
 * The app's weather type code of a reading.
 */
public class WeatherType {
    private final int mType;

    public WeatherType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
