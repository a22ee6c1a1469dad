/*
 * Keeps the clock settings in one lazily created, process-wide instance and turns them into the
 * time the clock shows. getCurrentTime picks the device's local time or, when city time is on, the
 * current instant shifted by the offset stored through setCityTimeEnabled. getTimeText formats
 * that result with the system 12/24-hour setting and the seconds flag. The humidity and pressure
 * values are only stored and returned.
 */
package com.evrotia.goweather;

import android.text.format.DateFormat;
import android.text.format.Time;

import java.util.TimeZone;

/**
 * Clock display settings shared by the main screen, the background and the widgets.
 */
public class ClockConfig {
    private static ClockConfig sInstance;

    private boolean mCityTimeEnabled = false;
    private int mCityOffset = 0;
    private boolean mShowSeconds = false;
    private boolean mShowHumidity = true;
    private int mPressureUnit = 0;

    public static synchronized ClockConfig getInstance() {
        if (sInstance == null) {
            sInstance = new ClockConfig();
        }
        return sInstance;
    }

    public boolean isCityTimeEnabled() {
        return mCityTimeEnabled;
    }

    public void setCityTimeEnabled(boolean enabled, int offsetMillis) {
        mCityTimeEnabled = enabled;
        mCityOffset = offsetMillis;
    }

    public boolean useCityTime() {
        return mCityTimeEnabled;
    }

    public Time getLocalTime() {
        Time time = new Time();
        time.setToNow();
        return time;
    }

    /** The time at a city whose offset from UTC is offsetMillis. */
    public Time getCityTime(int offsetMillis) {
        Time time = new Time(TimeZone.getDefault().getID());
        long now = System.currentTimeMillis();
        // Shifting the instant by the city offset minus the default zone's offset makes this
        // default-zone Time show the city's wall clock. With the device at UTC+2 and a city at
        // UTC+9 the shift is +7 hours, so 10:00 local reads 17:00.
        time.set(now + offsetMillis - TimeZone.getDefault().getOffset(now));
        return time;
    }

    public Time getCurrentTime() {
        return mCityTimeEnabled ? getCityTime(mCityOffset) : getLocalTime();
    }

    /** "HH:mm", or "h:mm a" when the system clock is in 12-hour mode. */
    public String getTimeText() {
        Time t = getCurrentTime();
        boolean is24 = DateFormat.is24HourFormat(AppContext.getContext());
        String pattern = mShowSeconds ? (is24 ? "%H:%M:%S" : "%I:%M:%S %p") : (is24 ? "%H:%M" : "%I:%M %p");
        return t.format(pattern);
    }

    public void setShowSeconds(boolean show) {
        mShowSeconds = show;
    }

    public boolean isShowSeconds() {
        return mShowSeconds;
    }

    public void setShowHumidity(boolean show) {
        mShowHumidity = show;
    }

    public boolean isShowHumidity() {
        return mShowHumidity;
    }

    public void setPressureUnit(int unit) {
        mPressureUnit = unit;
    }

    public int getPressureUnit() {
        return mPressureUnit;
    }
}
