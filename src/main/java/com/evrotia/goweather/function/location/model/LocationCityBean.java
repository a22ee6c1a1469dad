/*
 * Gson-bound record of the city found for a located position, keeping its key, names, country,
 * administrative area and time zone. Its getters soften missing data. The city and area names fall
 * back to the English name when the localized one is null or empty. The area and time-zone getters
 * create an empty object on the first call, so they never return null. Country has no such guard
 * and is null when it is absent from the JSON.
 */
package com.evrotia.goweather.function.location.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 定位的城市信息
 */

public class LocationCityBean {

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
        // Example: LocalizedName "" and EnglishName "Shanghai" gives "Shanghai"; if both are
        // missing, the result is null.
        return TextUtils.isEmpty(mLocalizedName) ? mEnglishName : mLocalizedName;
    }

    public Country getCountry() {
        return country;
    }

    public AdministrativeArea getAdministrativeArea() {
        // The created object is stored in the field, so later calls return the same instance and
        // toString then prints it instead of null. Its name getter returns null because both of
        // its names are null.
        if (administrativeArea == null) {
            administrativeArea = new AdministrativeArea();
        }
        return administrativeArea;
    }

    public TimeZone2 getTimeZone() {
        // A lazily created TimeZone2 reports a gmtOffset of 0.0, which cannot be told apart from a
        // real zero offset.
        if (timeZone == null) {
            timeZone = new TimeZone2();
        }
        return timeZone;
    }

    @Override
    public String toString() {
        return "LocationCityBean{" +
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

        @SerializedName("EnglishName")
        private String mEnglishName;
        @SerializedName("LocalizedName")
        private String mLocalizedName;

        public String getLocalizedName() {
            return TextUtils.isEmpty(mLocalizedName) ? mEnglishName : mLocalizedName;
        }
    }

    public static class TimeZone2 {

        /**
         * Hours, read as double as in TopCityBean, so a half-hour zone such as 5.5 binds.
         */
        @SerializedName("GmtOffset")
        private double gmtOffset;

        public double getGmtOffset() {
            return gmtOffset;
        }
    }

    /**
     * Region and GeoPosition declare no fields, so Gson consumes those JSON objects but keeps none
     * of their content, and no getter exposes them.
     */
    public static class Region {
    }

    public static class GeoPosition {
    }
}
