/*
 * Holds one location the user has added and copies it to and from a database row. toContentValues
 * writes each field under a fixed column name, and fromCursor reads the same columns back through
 * the setters. The two methods must stay in step, so a new field needs a column in both, with the
 * same name and type. The selected and auto flags are stored as ints through ValueConverter and
 * converted back on read.
 */
package com.evrotia.goweather.function.location.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrotia.goweather.util.ValueConverter;

/**
 * 本地化之后的用户添加地址
 */

public class LocationBean {
    private String mKey;
    private String mLocalizedName;
    private double mLatitude;
    private double mLongitude;
    /**
     * A whole number, as stored in the time_zone column; a fractional offset cannot be held here.
     */
    private int timeZoneOffset;
    //行政区域名称,如简体中文上海市，繁体香港、台湾 意大利
    private String mStateName;
    //国家名称，如“中国”
    private String mCountryName;
    //国家代码，
    private String mCountryCode;
    private boolean selected;
    private boolean auto;

    /**
     * Saved to and restored from the request_url column, but left out of toString, as is the
     * country code.
     */
    private String requestUrl;

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public int getTimeZoneOffset() {
        return this.timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getStateName() {
        return mStateName;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns a new ContentValues on each call. Null strings, such as a missing state or request
     * URL, are put as SQL NULL rather than skipped.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("location_key", mKey);
        values.put("location_name", mLocalizedName);
        values.put("location_latitude", mLatitude);
        values.put("location_longitude", mLongitude);
        // The booleans go through ValueConverter so that the column holds the int form that
        // intToBoolean in fromCursor expects.
        values.put("is_auto", ValueConverter.booleanToInt(auto));
        values.put("is_selected", ValueConverter.booleanToInt(selected));
        values.put("location_state", mStateName);
        values.put("location_country", mCountryName);
        values.put("location_code", mCountryCode);
        values.put("request_url", requestUrl);
        values.put("time_zone", timeZoneOffset);
        return values;
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor onto a row first. Each
     * column is looked up by name, so the column order of the query does not matter.
     */
    public void fromCursor(Cursor cursor) {
        setKey(cursor.getString(cursor.getColumnIndex("location_key")));
        setLocalizedName(cursor.getString(cursor.getColumnIndex("location_name")));
        setLatitude(cursor.getDouble(cursor.getColumnIndex("location_latitude")));
        setLongitude(cursor.getDouble(cursor.getColumnIndex("location_longitude")));
        setAuto(ValueConverter.intToBoolean(cursor.getInt(cursor.getColumnIndex("is_auto"))));
        setSelected(ValueConverter.intToBoolean(cursor.getInt(cursor.getColumnIndex("is_selected"))));
        setStateName(cursor.getString(cursor.getColumnIndex("location_state")));
        setCountryName(cursor.getString(cursor.getColumnIndex("location_country")));
        setCountryCode(cursor.getString(cursor.getColumnIndex("location_code")));
        setRequestUrl(cursor.getString(cursor.getColumnIndex("request_url")));
        setTimeZoneOffset(cursor.getInt(cursor.getColumnIndex("time_zone")));
    }

    /**
     * Omits mCountryCode and requestUrl, so two beans with the same printout can still differ in
     * those fields.
     */
    @Override
    public String toString() {
        return "LocationBean{" +
                "mKey='" + mKey + '\'' +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mTimeZoneOffset=" + timeZoneOffset +
                ", mStateName='" + mStateName + '\'' +
                ", mCountryName='" + mCountryName + '\'' +
                ", mIsSelected=" + selected +
                ", mIsAuto=" + auto +
                '}';
    }
}
