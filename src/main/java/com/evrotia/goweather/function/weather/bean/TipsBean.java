/*
 * Holds one tip record: a name, an ID, an ascending flag, a local date-time string, an epoch time,
 * a float value, a category text and number, and two links. Every field carries a @c annotation
 * whose string is a capitalized key such as "Name" or "EpochDateTime", and each one has a plain
 * getter and setter with no checks. Fields that are never set keep Java defaults: null strings, 0
 * numbers and false.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;

public class TipsBean {

    @SerializedName("Name")
    private String mName;

    @SerializedName("ID")
    private int mID;

    @SerializedName("Ascending")
    private boolean mAscending;

    @SerializedName("LocalDateTime")
    private String mLocalDateTime;

    /**
     * Stored as an int, so it holds values only up to 2147483647.
     */
    @SerializedName("EpochDateTime")
    private int mEpochDateTime;

    @SerializedName("Value")
    private float mValue;

    /**
     * Category is kept both as text and as the int in mCategoryValue; the two setters are
     * independent, so nothing keeps them in agreement.
     */
    @SerializedName("Category")
    private String mCategory;

    @SerializedName("CategoryValue")
    private int mCategoryValue;

    /**
     * mMobileLink and mLink are separate fields that are set and read on their own.
     */
    @SerializedName("MobileLink")
    private String mMobileLink;

    @SerializedName("Link")
    private String mLink;


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getID() {
        return mID;
    }

    public void setID(int id) {
        this.mID = id;
    }

    public boolean isAscending() {
        return mAscending;
    }

    public void setAscending(boolean ascending) {
        this.mAscending = ascending;
    }

    public String getLocalDateTime() {
        return mLocalDateTime;
    }

    public void setLocalDateTime(String localDateTime) {
        this.mLocalDateTime = localDateTime;
    }

    public int getEpochDateTime() {
        return mEpochDateTime;
    }

    public void setEpochDateTime(int epochDateTime) {
        this.mEpochDateTime = epochDateTime;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        this.mValue = value;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public int getCategoryValue() {
        return mCategoryValue;
    }

    public void setCategoryValue(int categoryValue) {
        this.mCategoryValue = categoryValue;
    }

    public String getMobileLink() {
        return mMobileLink;
    }

    public void setMobileLink(String mobileLink) {
        this.mMobileLink = mobileLink;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }
}
