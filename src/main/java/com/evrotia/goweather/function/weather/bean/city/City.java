/*
 * Holder of a city's data in the older server's shape. Its fields are package-private with
 * read-only getters, so only code in this package fills them. The current conditions start as a
 * fresh NowTimeInfo and the bounds at -10000, while the coordinates, times and radar flags start
 * at 0.
 */
package com.evrotia.goweather.function.weather.bean.city;

/**
 * A city's weather as the older weather server sent it; NowBean.initNowBean copies from it.
 */
public class City {
    NowTimeInfo mNow = new NowTimeInfo();
    long mUpdateTimeMs;
    long mUpdateTimestamp;
    long mWeatherUpdateTimestamp;
    int mTimeOffset;
    /**
     * Two-element arrays that getNorthEast and getSouthWest hand out directly, so a caller writing
     * into one changes the City.
     */
    double[] mNorthEast = {-10000.0, -10000.0};
    double[] mSouthWest = {-10000.0, -10000.0};
    float mLatitude;
    float mLongitude;
    int mHasRadar;
    int mHasSatellite;
    /**
     * The only public field and the only one left null by default.
     */
    public String mRadarMapUrl;

    public NowTimeInfo getNow() {
        return mNow;
    }

    public long getUpdateTimeMs() {
        return mUpdateTimeMs;
    }

    public long getUpdateTimestamp() {
        return mUpdateTimestamp;
    }

    public long getWeatherUpdateTimestamp() {
        return mWeatherUpdateTimestamp;
    }

    public int getTimeOffset() {
        return mTimeOffset;
    }

    public double[] getNorthEast() {
        return mNorthEast;
    }

    public double[] getSouthWest() {
        return mSouthWest;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public int getHasRadar() {
        return mHasRadar;
    }

    public int getHasSatellite() {
        return mHasSatellite;
    }
}
