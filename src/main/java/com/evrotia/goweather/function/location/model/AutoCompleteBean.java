/*
 * Holds one Gson-bound entry of a keyword lookup result: a key, a localized name, and nested
 * country and administrative-area objects, each reduced to its own LocalizedName. Only the key,
 * the name and the two nested objects have getters. The version, type and rank are read from the
 * JSON but surface only through toString.
 */
package com.evrotia.goweather.function.location.model;

import com.google.gson.annotations.SerializedName;

/**
 * 路径地址列表(根据关键字获取路径地址)
 */

public class AutoCompleteBean {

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
    @SerializedName("Country")
    private Country country;
    @SerializedName("AdministrativeArea")
    private AdministrativeArea administrativeArea;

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

    @Override
    public String toString() {
        return "AutoCompleteBean{"
                + "mVersion=" + mVersion
                + ", mKey='" + mKey + '\''
                + ", mType='" + mType + '\''
                + ", mRank=" + mRank
                + ", mLocalizedName='" + mLocalizedName + '\''
                + ", mCountry=" + country
                + ", mAdministrativeArea=" + administrativeArea
                + '}';
    }

    /**
     * A separate static type lets the nested JSON object bind to a class that keeps only its
     * LocalizedName; any other keys in that object are skipped.
     */
    public static class Country {

        @SerializedName("LocalizedName")
        private String mLocalizedName;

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
}
