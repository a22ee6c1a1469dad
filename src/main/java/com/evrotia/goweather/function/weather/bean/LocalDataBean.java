/*
 * Gson model of a location weather response. The Location, CurrentConditions, ForecastSummary and
 * Maps keys fill private fields by their @SerializedName names, and getters expose them read-only.
 * A key missing from the JSON leaves its field null, so callers check each getter; getCurrentBean
 * alone handles that itself. The daily forecasts reuse Forecast10DayBean.DailyForecasts, the type
 * that ForecastInfo.parseForecast10DayBean converts.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the localweather/v1 bundle: the location, its current conditions, the daily
 * forecasts and the map images, in one object.
 */
public class LocalDataBean {
    @SerializedName("Location")
    private Location mLocation;
    /**
     * A list in the JSON although only the first entry is ever returned.
     */
    @SerializedName("CurrentConditions")
    private List<CurrentBean> mCurrentConditions;
    @SerializedName("ForecastSummary")
    private ForecastSummary mForecastSummary;
    @SerializedName("Maps")
    private Maps mMaps;

    public Location getLocation() {
        return mLocation;
    }

    /**
     * The first entry of the current conditions, or null when there is none.
     */
    public CurrentBean getCurrentBean() {
        return mCurrentConditions == null || mCurrentConditions.isEmpty() ? null : mCurrentConditions.get(0);
    }

    public ForecastSummary getForecastSummary() {
        return mForecastSummary;
    }

    public Maps getMaps() {
        return mMaps;
    }

    public static class ForecastSummary {
        @SerializedName("DailyForecasts")
        private List<Forecast10DayBean.DailyForecasts> mDailyForecasts;

        public List<Forecast10DayBean.DailyForecasts> getDailyForecasts() {
            return mDailyForecasts;
        }
    }

    /**
     * Nested as Maps, Satellite, Images, Url to follow the JSON; each level can be null when its
     * key is absent, so every step needs a check.
     */
    public static class Maps {
        @SerializedName("Satellite")
        private Satellite mSatellite;

        public Satellite getSatellite() {
            return mSatellite;
        }

        public static class Satellite {
            @SerializedName("Images")
            private List<Images> mImages;

            /**
             * Null when Images is absent, not just empty.
             */
            public List<Images> getImages() {
                return mImages;
            }

            public static class Images {
                @SerializedName("Url")
                private String mUrl;

                public String getUrl() {
                    return mUrl;
                }
            }
        }
    }
}
