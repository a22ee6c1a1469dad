/*
 * Holds a placed widget's city key and carries it across a Parcel as a single string, the only
 * field written and read.
 */
package com.evrotia.goweather.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a placed widget shows: the key of its city ("" for the selected one).
 */
public class WidgetScreenBean implements Parcelable {

    /**
     * Empty means no fixed city, and WidgetDataBean.getWeatherBean then falls back to the first
     * weather entry.
     */
    private String mCityId = "";

    public WidgetScreenBean() {
    }

    protected WidgetScreenBean(Parcel in) {
        mCityId = in.readString();
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        // Null is stored as "", so this setter never leaves a null key. The parcel constructor
        // reads the stored string as it is.
        mCityId = cityId == null ? "" : cityId;
    }

    public String getCurrentCityId() {
        return getCityId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the key, matching the single read in the parcel constructor.
        dest.writeString(mCityId);
    }

    public static final Parcelable.Creator<WidgetScreenBean> CREATOR = new Parcelable.Creator<WidgetScreenBean>() {
        public WidgetScreenBean createFromParcel(Parcel source) {
            return new WidgetScreenBean(source);
        }

        public WidgetScreenBean[] newArray(int size) {
            return new WidgetScreenBean[size];
        }
    };
}
