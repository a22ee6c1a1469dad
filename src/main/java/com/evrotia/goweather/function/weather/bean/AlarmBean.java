/*
 * Carries a single alarm text across Android parcels: writeToParcel writes it and CREATOR rebuilds
 * a bean through the private Parcel constructor. The text starts empty and can be set directly or
 * copied from an AlarmInfo.
 */
package com.evrotia.goweather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.goweather.function.weather.bean.city.AlarmInfo;

public class AlarmBean implements Parcelable {
    String mAlarmInfo = "";

    public String getAlarmInfo() {
        return mAlarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        mAlarmInfo = alarmInfo;
    }

    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel in) {
            return new AlarmBean(in);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };

    public void initAlarmBean(AlarmInfo alarmInfo) {
        mAlarmInfo = alarmInfo.getAlarmInfo();
    }

    public AlarmBean() {
    }

    /**
     * Must read in the same order that writeToParcel writes, so any new field needs a matching
     * read here and write there.
     */
    private AlarmBean(Parcel in) {
        mAlarmInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAlarmInfo);
    }

}
