/*
 * One forecast day in parcelable form. parseForecast10DayBean builds it from a Forecast10DayBean
 * day, and it travels inside WeatherBean's forecast list. The parcel constructor reads date, high,
 * low, type and status in the order writeToParcel writes them, so the two must change together.
 */
package com.evrotia.goweather.function.weather.bean.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.IconUtils;

/**
 * One forecast day inside a WeatherBean: date, high and low, and the daytime weather.
 */
public class ForecastInfo implements Parcelable {
    /**
     * Package-private with no getters; only code in this package can read these fields.
     */
    String mDate;
    float mHighTemp;
    float mLowTemp;
    int mType;
    String mStatus;

    public static ForecastInfo parseForecast10DayBean(Forecast10DayBean.DailyForecasts day) {
        ForecastInfo info = new ForecastInfo();
        info.mDate = day.getDate();
        // The temperature values are narrowed to float; a null Temperature, Maximum or Minimum
        // throws NullPointerException here.
        info.mHighTemp = (float) day.getTemperature().getMaximum().getValue();
        info.mLowTemp = (float) day.getTemperature().getMinimum().getValue();
        // Without a daytime part, mType stays 0 and mStatus null.
        if (day.getDay() != null) {
            info.mType = IconUtils.getWeatherType(day.getDay().getIcon());
            info.mStatus = day.getDay().getShortPhrase();
        }
        return info;
    }

    public ForecastInfo() {
    }

    private ForecastInfo(Parcel in) {
        mDate = in.readString();
        mHighTemp = in.readFloat();
        mLowTemp = in.readFloat();
        mType = in.readInt();
        mStatus = in.readString();
    }

    public static final Creator<ForecastInfo> CREATOR = new Creator<ForecastInfo>() {
        @Override
        public ForecastInfo createFromParcel(Parcel in) {
            return new ForecastInfo(in);
        }

        @Override
        public ForecastInfo[] newArray(int size) {
            return new ForecastInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mDate or mStatus is written and read back as null.
        dest.writeString(mDate);
        dest.writeFloat(mHighTemp);
        dest.writeFloat(mLowTemp);
        dest.writeInt(mType);
        dest.writeString(mStatus);
    }
}
