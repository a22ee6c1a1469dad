/*
 * Holder for a City's current conditions, with package-private fields filled by code in this
 * package and read through getters. Every numeric field starts at -10000 and every text field at
 * an empty string. Readers must test for -10000 before showing or converting a number, or it would
 * pass as a real reading.
 */
package com.evrotia.goweather.function.weather.bean.city;

/**
 * Current conditions of a City from the older weather server (-10000 = no value).
 */
public class NowTimeInfo {
    /**
     * Test for exactly -10000 rather than for negatives, since dewpoint, feels-like, real, low and
     * high temperatures can legitimately be below zero.
     */
    float mBarometer = -10000.0F;
    float mDewpoint = -10000.0F;
    float mVisibility = -10000.0F;
    float mUvIndex = -10000.0F;
    float mFeelsLike = -10000.0F;
    float mRainFall = -10000.0F;
    float mRealTemp = -10000.0F;
    float mLow = -10000.0F;
    float mHigh = -10000.0F;
    float mWindStrengthValue = -10000.0F;
    /**
     * Text uses an empty string for no value, so it can be shown or compared without a null check.
     */
    String mSunrise = "";
    String mSunset = "";
    String mStatus = "";
    String mWind = "";
    String mWindStrength = "";
    /**
     * Ints use the same -10000 marker; 0 is a real reading, not an empty one.
     */
    int mPop = -10000;
    int mHumidity = -10000;
    int mStatusType = -10000;
    int mWindDirType = -10000;
    int mAqi = -10000;
    int mQualityType = -10000;
    int mPM25 = -10000;
    int mPM10 = -10000;
    int mSO2 = -10000;
    int mNO2 = -10000;

    /**
     * Each getter returns its field as stored, the marker included; none converts units or filters
     * -10000.
     */
    public float getBarometer() {
        return mBarometer;
    }

    public float getDewpoint() {
        return mDewpoint;
    }

    public float getVisibility() {
        return mVisibility;
    }

    public float getUvIndex() {
        return mUvIndex;
    }

    public float getFeelsLike() {
        return mFeelsLike;
    }

    public float getRainFall() {
        return mRainFall;
    }

    public float getRealTemp() {
        return mRealTemp;
    }

    public float getLow() {
        return mLow;
    }

    public float getHigh() {
        return mHigh;
    }

    public float getWindStrengthValue() {
        return mWindStrengthValue;
    }

    public String getSunrise() {
        return mSunrise;
    }

    public String getSunset() {
        return mSunset;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getWind() {
        return mWind;
    }

    public String getWindStrength() {
        return mWindStrength;
    }

    public int getPop() {
        return mPop;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public int getStatusType() {
        return mStatusType;
    }

    public int getWindDirType() {
        return mWindDirType;
    }

    public int getAqi() {
        return mAqi;
    }

    public int getQualityType() {
        return mQualityType;
    }

    public int getPM25() {
        return mPM25;
    }

    public int getPM10() {
        return mPM10;
    }

    public int getSO2() {
        return mSO2;
    }

    public int getNO2() {
        return mNO2;
    }
}
