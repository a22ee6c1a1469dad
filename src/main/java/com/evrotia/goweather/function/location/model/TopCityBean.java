/*
 * Gson-bound record of one frequently used city. It has the same JSON shape as the located-city
 * record, except that GeoPosition binds latitude and longitude. Its getters return the fields as
 * read, with no fallback: names may be null or empty. The country, area, time-zone and position
 * objects are null whenever the JSON lacks them, so callers must check before reading nested
 * values.
 */
package com.evrotia.goweather.function.location.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 常用地址
 */

public class TopCityBean {

    @SerializedName("Version")
    private int mVersion;
    @SerializedName("Key")
    private String mKey;
    @SerializedName("Type")
    private String mType;
    @SerializedName("Rank")
    private int mRank;
    @SerializedName("LocalizedName")
    private String mLocalizedName;
    /**
     * Read from the JSON and printed by toString, but no getter returns it, so getLocalizedName
     * gives no English fallback.
     */
    @SerializedName("EnglishName")
    private String mEnglishName;
    @SerializedName("PrimaryPostalCode")
    private String mPrimaryPostalCode;
    @SerializedName("Region")
    private Region region;
    @SerializedName("Country")
    private Country country;
    @SerializedName("AdministrativeArea")
    private AdministrativeArea administrativeArea;
    @SerializedName("TimeZone")
    private TimeZone2 timeZone;
    @SerializedName("GeoPosition")
    private GeoPosition geoPosition;
    @SerializedName("IsAlias")
    private boolean mIsAlias;
    @SerializedName("SupplementalAdminAreas")
    private List<Object> mSupplementalAdminAreas;
    @SerializedName("DataSets")
    private List<String> dataSets;

    public String getKey() {
        return mKey;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public Country getCountry() {
        return country;
    }

    public AdministrativeArea getAdministrativeArea() {
        return administrativeArea;
    }

    /**
     * Null when the JSON has no TimeZone object, rather than an empty TimeZone2 with an offset of
     * 0.
     */
    public TimeZone2 getTimeZone() {
        return timeZone;
    }

    public GeoPosition getGeoPosition() {
        return geoPosition;
    }

    @Override
    public String toString() {
        return "TopCityBean{" +
                "mVersion=" + mVersion +
                ", mKey='" + mKey + '\'' +
                ", mType='" + mType + '\'' +
                ", mRank=" + mRank +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mEnglishName='" + mEnglishName + '\'' +
                ", mPrimaryPostalCode='" + mPrimaryPostalCode + '\'' +
                ", mRegion=" + region +
                ", mCountry=" + country +
                ", mAdministrativeArea=" + administrativeArea +
                ", mTimeZone=" + timeZone +
                ", mGeoPosition=" + geoPosition +
                ", mIsAlias=" + mIsAlias +
                ", mSupplementalAdminAreas=" + mSupplementalAdminAreas +
                ", mDataSets=" + dataSets +
                '}';
    }

    /**
     * Declares no fields, so the Region JSON object is consumed and its content dropped.
     */
    public static class Region {
    }

    public static class Country {

        @SerializedName("ID")
        private String mID;
        @SerializedName("LocalizedName")
        private String mLocalizedName;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }
    }

    public static class AdministrativeArea {

        @SerializedName("LocalizedName")
        private String mLocalizedName;

        public String getLocalizedName() {
            return mLocalizedName;
        }
    }

    public static class TimeZone2 {

        /**
         * Held as a double, so a fractional offset such as 5.5 binds without loss.
         */
        @SerializedName("GmtOffset")
        private double gmtOffset;

        public double getGmtOffset() {
            return gmtOffset;
        }
    }

    public static class GeoPosition {

        /**
         * Both coordinates default to 0.0 when their keys are absent, and 0.0, 0.0 is itself a
         * valid position, so a zero pair does not by itself show that the data was missing.
         */
        @SerializedName("Latitude")
        private double mLatitude;
        @SerializedName("Longitude")
        private double mLongitude;

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }
    }
}
