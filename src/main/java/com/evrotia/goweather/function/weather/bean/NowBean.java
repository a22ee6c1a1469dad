/*
 * Holds a snapshot of the current weather for one city: temperatures, wind, humidity, air-quality
 * readings, sun times, map bounds and timestamps. It is filled from a City through initNowBean or
 * one setter at a time. Numeric fields start at -10000 as a no-data marker and most strings start
 * empty. Temperature getters take a requested unit and compare it with the stored unit string ("C"
 * or "F") to decide whether to pass the value through TemperatureUtils. The bean moves between
 * Android components as a Parcelable, so writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order.
 */
package com.evrotia.goweather.function.weather.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrotia.goweather.function.weather.bean.city.City;
import com.evrotia.goweather.function.weather.bean.city.NowTimeInfo;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.TemperatureUtils;

/**
 * 天气信息Bean类
 */
public class NowBean implements Parcelable {

    /**
     * Numeric readings default to -10000; getDewpoint and getFeelsLike treat that value as unset,
     * and a fresh bean reports it for any field never filled.
     */
    float mNowTemp = -10000.0F; // 当前温度
    float mHighTemp = -10000.0F; // 最高温度
    float mLowTemp = -10000.0F; // 最低温度
    int mHumidity = -10000; // 湿度
    /**
     * Defaults to 1 rather than the -10000 marker, so an unfilled bean still yields a usable
     * weather type.
     */
    int mType = 1; // 天气类型 多云、晴天、雨天...
    String mNowDesp = ""; // 当前天气描述
    long mUpdateTime = -10000L; // 数据最新更新时间
    long mTimestamp = -10000L; // 服务器返回的时间戳
    long mUpdateCityWeatherTimestamp = -10000L; // 上次更新城市天气的时间戳
    float mVisibility = -10000.0F; // 能见度
    float mBarometer = -10000.0F; // 大气压力
    float mDewpoint = -10000.0F; // 露点
    String mSunrise = ""; //日出时间
    String mSunset = ""; //日落时间
    float mUvIndex = -10000.0F; //紫外线
    String mWind = "";
    /**
     * Still filled by initNowBean and written to the parcel, so removing it would shift the parcel
     * layout.
     */
    @Deprecated
    String mWindStrength = "";
    float mWindStrengthValue = -10000.0F;
    int mTimezoneOffset = -10000;
    int mPop = -10000;//降雨概率
    float mFeelsLike = -10000.0F;//体感温度
    float mRainFall = -10000.0F;//降水量
    int mAqi = -10000; // 空气质量
    int mQualityType = -10000; // 空气质量类型
    int mPM25 = -10000; // PM2.5
    int mPM10 = -10000; // PM10
    int mSO2 = -10000; // SO2
    int mNO2 = -10000; // NO2
    float mLongitude = -10000.0F; //经度
    float mLatitude = -10000.0F;  //纬度
    /**
     * Read back only by getHasSatellite's sibling field; getHasRadar derives its answer from
     * mRadarMapUrl instead of this flag.
     */
    int mHasRadar = 0; //雷达图是否有效
    int mHasSatellite = 0; //卫星图是否有效
    /**
     * Starts as null, unlike the other strings; TextUtils.isEmpty in getHasRadar treats null and
     * "" alike.
     */
    String mRadarMapUrl; // 雷达地图Url
    /**
     * Two-element arrays holding a coordinate pair; initNowBean replaces the reference with the
     * one from City instead of filling these.
     */
    double[] mNorthEast = {-10000.0, -10000.0}; // 地图东北角坐标
    double[] mSouthWest = {-10000.0, -10000.0}; // 地图西南角坐标
    /**
     * Compared against "F" and "C" by the temperature getters. initNowBean never sets it, so it
     * stays null until setUnit or the parcel supplies it, and with null every temperature getter
     * returns the raw value.
     */
    private String mUnit; // 计量单位

    /**
     * No initializer, so it holds Java's default 0 until initNowBean copies
     * NowTimeInfo.getWindDirType.
     */
    int mWindType;

    public NowBean() {
    }

    public float getWindStrengthValue() {
        return mWindStrengthValue;
    }

    public void setWindStrengthValue(float windStrengthValue) {
        mWindStrengthValue = windStrengthValue;
    }

    // Real Time Data
    public float getNowTemp(int mUnit) {
        // The parameter shadows the field, so this.mUnit is the stored unit. Requested unit 0 with
        // stored "F" passes the value through TemperatureUtils.convert(value, 1); any other stored
        // unit returns it unchanged.
        if (mUnit == 0) {
            if ("F".equals(this.mUnit)) {
                return TemperatureUtils.convert(mNowTemp, 1);
            } else {
                return mNowTemp;
            }
        } else if ("C".equals(this.mUnit)) {
            // Requested unit nonzero with stored "C": the value is rounded first, e.g. 21.6
            // becomes 22 and -2.5 becomes -2 because Math.round rounds halves up, then goes
            // through fromRoundedInt. The -10000 marker is not screened here and reaches the
            // converter like a reading.
            int temp = new Long(Math.round(mNowTemp)).intValue();
            return TemperatureUtils.fromRoundedInt(temp);
        } else {
            return mNowTemp;
        }
    }

    public void setNowTemp(float nowTemp) {
        mNowTemp = nowTemp;
    }

    /**
     * Same branching as getNowTemp, applied to the daily high.
     */
    public float getHighTemp(int mUnit) {
        if (mUnit == 0) {
            if ("F".equals(this.mUnit)) {
                return TemperatureUtils.convert(mHighTemp, 1);
            } else {
                return mHighTemp;
            }
        } else if ("C".equals(this.mUnit)) {
            int temp = new Long(Math.round(mHighTemp)).intValue();
            return TemperatureUtils.fromRoundedInt(temp);
        } else {
            return mHighTemp;
        }
    }

    public void setHighTemp(float highTemp) {
        mHighTemp = highTemp;
    }

    /**
     * Same branching as getNowTemp, applied to the daily low.
     */
    public float getLowTemp(int mUnit) {
        if (mUnit == 0) {
            if ("F".equals(this.mUnit)) {
                return TemperatureUtils.convert(mLowTemp, 1);
            } else {
                return mLowTemp;
            }
        } else if ("C".equals(this.mUnit)) {
            int temp = new Long(Math.round(mLowTemp)).intValue();
            return TemperatureUtils.fromRoundedInt(temp);
        } else {
            return mLowTemp;
        }
    }

    public void setLowTemp(float lowTemp) {
        mLowTemp = lowTemp;
    }

    // 风信息
    public String getWind() {
        return mWind;
    }

    public void setWind(String wind) {
        mWind = wind;
    }

    @Deprecated
    public void setWindStrength(String windStrength) {
        mWindStrength = windStrength;
    }

    @Deprecated
    public String getWindStrength() {
        return mWindStrength;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public void setHumidity(int humidity) {
        mHumidity = humidity;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getNowDesp() {
        return mNowDesp;
    }

    public void setNowDesp(String nowDesp) {
        mNowDesp = nowDesp;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public float getVisibility() {
        return mVisibility;
    }

    public void setVisibility(float visibility) {
        mVisibility = visibility;
    }

    public float getBarometer() {
        return mBarometer;
    }

    public void setBarometer(float barometer) {
        mBarometer = barometer;
    }

    public float getDewpoint(int mUnit) {
        // Converts only when the requested unit is 0 and a reading exists. The -10000 marker is
        // returned untouched so callers can still detect it. Unlike the other temperature getters,
        // the stored unit string is not consulted.
        if (mUnit == 0 && mDewpoint != -10000.0F) {
            return TemperatureUtils.convert(mDewpoint, 1);
        } else {
            return mDewpoint;
        }
    }

    public void setDewpoint(float dewpoint) {
        mDewpoint = dewpoint;
    }

    public String getSunrise() {
        return mSunrise;
    }

    public void setSunrise(String sunrise) {
        mSunrise = sunrise;
    }

    public String getSunset() {
        return mSunset;
    }

    public void setSunset(String sunset) {
        mSunset = sunset;
    }

    public float getUvIndex() {
        return mUvIndex;
    }

    public void setUvIndex(float uvIndex) {
        mUvIndex = uvIndex;
    }

    public void setWindType(int windType) {
        mWindType = windType;
    }

    public int getWindType() {
        return mWindType;
    }

    public int getTimezoneOffset() {
        return mTimezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        mTimezoneOffset = timezoneOffset;
    }

    public int getPop() {
        return mPop;
    }

    public void setPop(int pop) {
        mPop = pop;
    }

    public float getRainFall() {
        return mRainFall;
    }

    public void setRainFall(float mRainFall) {
        this.mRainFall = mRainFall;
    }

    public float getFeelsLike(int mUnit) {
        // Follows the same rule as getDewpoint: conversion only for requested unit 0 and a real
        // reading.
        if (mUnit == 0 && mFeelsLike != -10000.0F) {
            return TemperatureUtils.convert(mFeelsLike, 1);
        } else {
            return mFeelsLike;
        }
    }

    public void setFeelsLike(float feelsLike) {
        mFeelsLike = feelsLike;
    }

    public int getAqi() {
        return mAqi;
    }

    public void setAqi(int aqi) {
        mAqi = aqi;
    }

    public int getQualityType() {
        return mQualityType;
    }

    public void setQualityType(int qualityType) {
        mQualityType = qualityType;
    }

    public int getPM25() {
        return mPM25;
    }

    public void setPM25(int PM25) {
        mPM25 = PM25;
    }

    public int getPM10() {
        return mPM10;
    }

    public void setPM10(int PM10) {
        mPM10 = PM10;
    }

    public int getSO2() {
        return mSO2;
    }

    public void setSO2(int SO2) {
        mSO2 = SO2;
    }

    public int getNO2() {
        return mNO2;
    }

    public void setNO2(int NO2) {
        mNO2 = NO2;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }

    public int getHasRadar() {
        // The result depends only on mRadarMapUrl: null or "" gives 0 and any other text gives 1.
        // The value passed to setHasRadar is not read.
        if (TextUtils.isEmpty(mRadarMapUrl)) {
            return 0;
        }
        return 1;
    }

    public void setHasRadar(int hasRadar) {
        mHasRadar = hasRadar;
    }

    public int getHasSatellite() {
        return mHasSatellite;
    }

    public void setHasSatellite(int hasSatellite) {
        mHasSatellite = hasSatellite;
    }

    public double[] getNorthEast() {
        // Returns the stored array itself, so changes made by the caller alter this bean.
        return mNorthEast;
    }

    /**
     * Keeps the caller's array reference; later writes to that array show up here.
     */
    public void setNorthEast(double[] northEast) {
        mNorthEast = northEast;
    }

    public double[] getSouthWest() {
        return mSouthWest;
    }

    public void setSouthWest(double[] southWest) {
        mSouthWest = southWest;
    }

    /**
     * Has no setter; only initNowBean or the parcel constructor sets this value.
     */
    public long getUpdateCityWeatherTimestamp() {
        return mUpdateCityWeatherTimestamp;
    }

    public String getRadarMapUrl() {
        return mRadarMapUrl;
    }

    public void setRadarMapUrl(String radarMapUrl) {
        mRadarMapUrl = radarMapUrl;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public String getUnit() {
        return mUnit;
    }

    //从城市数据中读取基本信息
    public void initNowBean(City city) {
        // The result of city.getNow() is used without a null check, so the City must carry current
        // data before this is called.
        NowTimeInfo now = city.getNow();
        mBarometer = now.getBarometer();
        mDewpoint = now.getDewpoint();
        mVisibility = now.getVisibility();
        mSunrise = now.getSunrise();
        mSunset = now.getSunset();
        mUvIndex = now.getUvIndex();
        mFeelsLike = now.getFeelsLike();
        mPop = now.getPop();
        mRainFall = now.getRainFall();
        // Current, low and high temperatures pass through IconUtils.normalizeTemp; the other
        // readings are copied as given.
        mNowTemp = IconUtils.normalizeTemp(now.getRealTemp());
        mLowTemp = IconUtils.normalizeTemp(now.getLow());
        mHighTemp = IconUtils.normalizeTemp(now.getHigh());
        mNowDesp = now.getStatus();
        mHumidity = now.getHumidity();
        mType = now.getStatusType();
        mUpdateTime = city.getUpdateTimeMs();
        mTimestamp = city.getUpdateTimestamp();
        mUpdateCityWeatherTimestamp = city.getWeatherUpdateTimestamp();
        mWind = now.getWind();
        mWindType = now.getWindDirType();
        mWindStrength = now.getWindStrength();
        mWindStrengthValue = now.getWindStrengthValue();
        mTimezoneOffset = city.getTimeOffset();
        // Takes the array references returned by City, so this bean and the City may share the
        // same arrays.
        mNorthEast = city.getNorthEast();
        mSouthWest = city.getSouthWest();
        mAqi = now.getAqi();
        mQualityType = now.getQualityType();
        mPM25 = now.getPM25();
        mPM10 = now.getPM10();
        mSO2 = now.getSO2();
        mNO2 = now.getNO2();
        mLatitude = city.getLatitude();
        mLongitude = city.getLongitude();
        mHasRadar = city.getHasRadar();
        mHasSatellite = city.getHasSatellite();
        // Reads the City field directly rather than through an accessor. mUnit is not touched here
        // and keeps whatever value it had.
        mRadarMapUrl = city.mRadarMapUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or moving a field in one
     * method without the other misaligns every later value. Latitude, longitude, the radar and
     * satellite flags and the map corners are not read, so they keep their field defaults in a
     * rebuilt bean.
     */
    private NowBean(Parcel parcel) {
        mBarometer = parcel.readFloat();
        mDewpoint = parcel.readFloat();
        mVisibility = parcel.readFloat();
        mSunrise = parcel.readString();
        mSunset = parcel.readString();
        mUvIndex = parcel.readFloat();
        mFeelsLike = parcel.readFloat();
        mPop = parcel.readInt();
        mRainFall = parcel.readFloat();
        mNowTemp = parcel.readFloat();
        mLowTemp = parcel.readFloat();
        mHighTemp = parcel.readFloat();
        mNowDesp = parcel.readString();
        mHumidity = parcel.readInt();
        mType = parcel.readInt();
        mUpdateTime = parcel.readLong();
        mTimestamp = parcel.readLong();
        mUpdateCityWeatherTimestamp = parcel.readLong();
        mWind = parcel.readString();
        mWindType = parcel.readInt();
        mWindStrength = parcel.readString();
        mWindStrengthValue = parcel.readFloat();
        mTimezoneOffset = parcel.readInt();
        mAqi = parcel.readInt();
        mQualityType = parcel.readInt();
        mPM25 = parcel.readInt();
        mPM10 = parcel.readInt();
        mSO2 = parcel.readInt();
        mNO2 = parcel.readInt();
        mRadarMapUrl = parcel.readString();
        mUnit = parcel.readString();
    }

    /**
     * Android uses this to rebuild single beans and arrays of beans from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<NowBean> CREATOR = new Creator<NowBean>() {
        @Override
        public NowBean createFromParcel(Parcel parcel) {
            return new NowBean(parcel);
        }

        @Override
        public NowBean[] newArray(int i) {
            return new NowBean[i];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the private constructor's read order field for field.
        parcel.writeFloat(mBarometer);
        parcel.writeFloat(mDewpoint);
        parcel.writeFloat(mVisibility);
        parcel.writeString(mSunrise);
        parcel.writeString(mSunset);
        parcel.writeFloat(mUvIndex);
        parcel.writeFloat(mFeelsLike);
        parcel.writeInt(mPop);
        parcel.writeFloat(mRainFall);
        parcel.writeFloat(mNowTemp);
        parcel.writeFloat(mLowTemp);
        parcel.writeFloat(mHighTemp);
        parcel.writeString(mNowDesp);
        parcel.writeInt(mHumidity);
        parcel.writeInt(mType);
        parcel.writeLong(mUpdateTime);
        parcel.writeLong(mTimestamp);
        parcel.writeLong(mUpdateCityWeatherTimestamp);
        parcel.writeString(mWind);
        parcel.writeInt(mWindType);
        parcel.writeString(mWindStrength);
        parcel.writeFloat(mWindStrengthValue);
        parcel.writeInt(mTimezoneOffset);
        parcel.writeInt(mAqi);
        parcel.writeInt(mQualityType);
        parcel.writeInt(mPM25);
        parcel.writeInt(mPM10);
        parcel.writeInt(mSO2);
        parcel.writeInt(mNO2);
        // Parcel.writeString accepts null, which matters here because mRadarMapUrl and mUnit can
        // both be null.
        parcel.writeString(mRadarMapUrl);
        parcel.writeString(mUnit);
    }
}
