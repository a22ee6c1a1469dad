/*
 * Carries one weather-type and day/night pair between components as a Parcelable. writeToParcel
 * writes the two ints in field order, and CREATOR reads them back through the constructor in that
 * same order. The write order, the read order and the parameter order must therefore stay aligned.
 */
package com.evrotia.goweather.function.background.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One scene a background theme offers: its weather type and day (1) or night (2). */
public class DescriptionBean implements Parcelable {
    private final int mDynamicBgType;
    private final int mDayOrNight;

    public DescriptionBean(int dynamicBgType, int dayOrNight) {
        mDynamicBgType = dynamicBgType;
        mDayOrNight = dayOrNight;
    }

    public int getDynamicBgType() {
        return mDynamicBgType;
    }

    public int getDayOrNight() {
        return mDayOrNight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDynamicBgType);
        dest.writeInt(mDayOrNight);
    }

    public static final Creator<DescriptionBean> CREATOR = new Creator<DescriptionBean>() {
        @Override
        public DescriptionBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt fills dynamicBgType.
            return new DescriptionBean(source.readInt(), source.readInt());
        }

        @Override
        public DescriptionBean[] newArray(int size) {
            return new DescriptionBean[size];
        }
    };
}
