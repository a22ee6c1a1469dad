/*
 * Wraps a Gson-bound list of cities found under the "cities" key. Each entry is a flat record of
 * name, country, state, coordinates, source id and time zone, all held as strings. Callers read or
 * replace the whole list through the outer getter and setter, and edit single entries through the
 * CityBean setters.
 */
package com.evrotia.goweather.function.location.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市数据
 */

public class CityListBean {

    @SerializedName("cities")
    private List<CityBean> cities;

    public List<CityBean> getCities() {
        return cities;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    public static class CityBean {

        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String mCountry;
        /**
         * Kept as one raw string, and nothing here splits it into latitude and longitude. It and
         * timeZone have no setters, so they change only through deserialization.
         */
        @SerializedName("latlng")
        private String mLatlng;
        @SerializedName("state")
        private String mState;
        @SerializedName("sourceCityId")
        private String sourceCityId;
        @SerializedName("timeZone")
        private String timeZone;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return mCountry;
        }

        public void setCountry(String country) {
            mCountry = country;
        }

        public String getLatlng() {
            return mLatlng;
        }

        public String getSourceCityId() {
            return sourceCityId;
        }

        public void setSourceCityId(String sourceCityId) {
            this.sourceCityId = sourceCityId;
        }

        public String getState() {
            return mState;
        }

        public void setState(String state) {
            mState = state;
        }

        public String getTimeZone() {
            return timeZone;
        }
    }
}
