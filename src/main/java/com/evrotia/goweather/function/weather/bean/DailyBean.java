/*
 * Holds one day's weather values as plain fields filled through setters by other code; nothing
 * here derives, converts or checks them, so temperatures keep whatever unit the caller used and
 * unset fields stay 0, false or null. Sunrise, sunset and the observation time stay as text and
 * are never parsed.
 */
package com.evrotia.goweather.function.weather.bean;

public class DailyBean {
    private double mHighestTemp; //高温
    private double mLowestTemp; //低温
    private String mSunRise; //日出
    private String mSunSet; //日落
    private int mDayIcon; //白天icon
    private int mNightIcon; //夜晚icon
    private boolean mIsPast; //是否历史天气
    private String mLocalObservationDateTime; //天气更新的时间
    /**
     * A separate icon id from the day and night icons; nothing here sets it from them.
     */
    private int mWeatherIcon;

    public double getHighestTemp() {
        return mHighestTemp;
    }

    public void setHighestTemp(double highestTemp) {
        mHighestTemp = highestTemp;
    }

    public double getLowestTemp() {
        return mLowestTemp;
    }

    public void setLowestTemp(double lowestTemp) {
        mLowestTemp = lowestTemp;
    }

    public String getSunRise() {
        return mSunRise;
    }

    public void setSunRise(String sunRise) {
        mSunRise = sunRise;
    }

    public String getSunSet() {
        return mSunSet;
    }

    public void setSunSet(String sunSet) {
        mSunSet = sunSet;
    }

    public int getDayIcon() {
        return mDayIcon;
    }

    public void setDayIcon(int dayIcon) {
        mDayIcon = dayIcon;
    }

    public int getNightIcon() {
        return mNightIcon;
    }

    public void setNightIcon(int nightIcon) {
        mNightIcon = nightIcon;
    }

    /**
     * Named isPast and setPast, so bean-style tools see this property as past rather than isPast.
     */
    public boolean isPast() {
        return mIsPast;
    }

    public void setPast(boolean past) {
        mIsPast = past;
    }

    public String getLocalObservationDateTime() {
        return mLocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        mLocalObservationDateTime = localObservationDateTime;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }
}
