/*
 * Gson-bound result of an IP-based location lookup; only the latitude and longitude have getters,
 * and both return the raw strings from the JSON rather than numbers.
 */
package com.evrotia.goweather.function.location.model;

import com.google.gson.annotations.SerializedName;

public class IPLocationBean {
    @SerializedName("country")
    private String mCountry;
    @SerializedName("city_name")
    private String mCityName;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lon")
    private String lon;
    @SerializedName("region")
    private String region;
    @SerializedName("region_name")
    private String regionName;
    @SerializedName("query")
    private String query;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: city_name appears as mLocationName, so match log
        // output against the JSON keys, not these labels.
        return "IPLocationBean{" +
                "mCountry='" + mCountry + '\'' +
                ", mLocationName='" + mCityName + '\'' +
                ", mLat='" + lat + '\'' +
                ", mLon='" + lon + '\'' +
                ", mRegion='" + region + '\'' +
                ", mRegionName='" + regionName + '\'' +
                ", mQuery='" + query + '\'' +
                '}';
    }
}
