/*
 * Parcelable holder of one city's weather for the widgets. The private Parcel constructor must
 * read fields in exactly the order writeToParcel writes them: the now bean, five strings, three
 * ints, then the forecast list. Adding or reordering a field means changing both in step, or every
 * later field is read shifted. Strings start as empty strings, ints at 0 and the forecast list
 * empty, so a new bean needs no null checks until a setter passes null.
 */
package com.evrotia.goweather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.function.weather.bean.city.ForecastInfo;

import java.util.ArrayList;

/**
 * One city's weather as the widgets get it: names and ids, the current conditions (mNowBean) and
 * the coming days.
 */
public class WeatherBean implements Parcelable {
    /**
     * Public and mutable; a parcel that carried a null here reads back as null.
     */
    public NowBean mNowBean = new NowBean();
    private String mCityId = "";
    private String mCityName = "";
    private String mCountryName = "";
    private String mOldCityId = "";
    private String mStateName = "";
    private int mAddedID;
    private int mMyLocation;
    private int mMyLocationID;
    /**
     * getForecastList returns this list itself, so a caller's changes show in the bean and in its
     * next parcel.
     */
    private ArrayList<ForecastInfo> mForecastList = new ArrayList<>();

    public WeatherBean() {
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setOldCityId(String oldCityId) {
        mOldCityId = oldCityId;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public void setAddedID(int addedID) {
        mAddedID = addedID;
    }

    public void setMyLocation(int myLocation) {
        mMyLocation = myLocation;
    }

    public void setMyLocationID(int myLocationID) {
        mMyLocationID = myLocationID;
    }

    /**
     * Appends in call order, which the parcel keeps; duplicates are not checked.
     */
    public void addForecastBean(ForecastInfo forecast) {
        mForecastList.add(forecast);
    }

    public ArrayList<ForecastInfo> getForecastList() {
        return mForecastList;
    }

    private WeatherBean(Parcel in) {
        // NowBean's class loader lets readParcelable find NowBean's CREATOR.
        mNowBean = in.readParcelable(NowBean.class.getClassLoader());
        mCityId = in.readString();
        mCityName = in.readString();
        mCountryName = in.readString();
        mOldCityId = in.readString();
        mStateName = in.readString();
        mAddedID = in.readInt();
        mMyLocation = in.readInt();
        mMyLocationID = in.readInt();
        // Reads into the list the field initializer created, so mForecastList is non-null after
        // unparceling.
        in.readTypedList(mForecastList, ForecastInfo.CREATOR);
    }

    public static final Creator<WeatherBean> CREATOR = new Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel in) {
            return new WeatherBean(in);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are passed through to the nested NowBean.
        dest.writeParcelable(mNowBean, flags);
        dest.writeString(mCityId);
        dest.writeString(mCityName);
        dest.writeString(mCountryName);
        dest.writeString(mOldCityId);
        dest.writeString(mStateName);
        dest.writeInt(mAddedID);
        dest.writeInt(mMyLocation);
        dest.writeInt(mMyLocationID);
        dest.writeTypedList(mForecastList);
    }
}
