/*
 * Holds one current-conditions observation that Gson fills from JSON, where @SerializedName maps
 * each PascalCase key onto an m-prefixed field and each nested static class mirrors one nested
 * JSON object. Most accessors are plain field reads and writes. Five getters (temperature, dew
 * point, visibility, ceiling and pressure) create and store an empty object when their field is
 * null, so callers can chain calls on them. The other object getters return null when the key was
 * absent. The weather type is derived from the icon code through IconUtils and cached, and
 * Temperature and Visibility add unit-converting reads built on TemperatureUtils.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.TemperatureUtils;

import java.util.List;

/**
 * No constructor is declared, so the implicit public no-argument one is the only constructor. It
 * runs the field initializers, which puts mWeatherType at -1 before any field is filled.
 */
public class CurrentBean {

    /**
     * Kept as the raw string from the JSON and not parsed here. Nothing in the class checks that
     * it agrees with mEpochTime.
     */
    @SerializedName("LocalObservationDateTime")
    private String mLocalObservationDateTime;

    /**
     * Stored as an int exactly as parsed. The class does no time arithmetic or conversion with it.
     */
    @SerializedName("EpochTime")
    private int mEpochTime;

    /**
     * Only setWeatherText writes this field with cache handling. Gson writes it directly, which
     * leaves mWeatherType alone.
     */
    @SerializedName("WeatherText")
    private String mWeatherText;

    /**
     * This is the only input to getWeatherType. Gson sets the field by reflection rather than
     * through setWeatherIcon, so the cache is not cleared on parse. That is harmless on a fresh
     * object because mWeatherType still holds its initial -1 then.
     */
    @SerializedName("WeatherIcon")
    private int mWeatherIcon;

    /**
     * Stays null when the JSON has no such key, and getLocalSource does not create a replacement.
     */
    @SerializedName("LocalSource")
    private LocalSource mLocalSource;

    /**
     * Read back through isIsDayTime. A missing key leaves the primitive at false, which cannot be
     * told apart from a real false.
     */
    @SerializedName("IsDayTime")
    private boolean mIsDayTime;

    /**
     * getTemperature fills this lazily, so it is null only until that getter first runs.
     */
    @SerializedName("Temperature")
    private Temperature mTemperature;

    /**
     * RealFeelTemperature has the same Unit, UnitType and Value fields as Temperature but no
     * converting getValue(int). Callers must handle its unit themselves.
     */
    @SerializedName("RealFeelTemperature")
    private RealFeelTemperature mRealFeelTemperature;

    @SerializedName("RealFeelTemperatureShade")
    private RealFeelTemperatureShade mRealFeelTemperatureShade;

    /**
     * Kept as a plain int with no range check. A missing key reads as 0.
     */
    @SerializedName("RelativeHumidity")
    private int mRelativeHumidity;

    /**
     * Filled lazily by getDewPoint. It is null only if that getter has not been called and the
     * JSON had no such key.
     */
    @SerializedName("DewPoint")
    private DewPoint mDewPoint;

    /**
     * Nullable. getWind does not create an empty Wind, so callers reading the direction or speed
     * must check it first.
     */
    @SerializedName("Wind")
    private Wind mWind;

    /**
     * Nullable in the same way as mWind. Its speed uses the separate SpeedX type.
     */
    @SerializedName("WindGust")
    private WindGust mWindGust;

    /**
     * The numeric index and mUVIndexText arrive as separate keys, and nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("UVIndex")
    private int mUVIndex;

    @SerializedName("UVIndexText")
    private String mUVIndexText;

    /**
     * Filled lazily by getVisibility. Its getValue(int) converts between "km" and "mi" values.
     */
    @SerializedName("Visibility")
    private Visibility mVisibility;

    @SerializedName("ObstructionsToVisibility")
    private String mObstructionsToVisibility;

    /**
     * Plain int with no range check. An absent key leaves it at 0.
     */
    @SerializedName("CloudCover")
    private int mCloudCover;

    /**
     * Typed as Temperature only to reuse its Unit, UnitType and Value shape.
     * Temperature.getValue(int) converts only for units "C" and "F", so for any other unit it
     * returns the raw value unchanged.
     */
    @SerializedName("Ceiling")
    private Temperature mCeiling;

    /**
     * Also reuses Temperature, and the same pass-through rule applies for non-temperature units.
     * getPressure creates an empty instance when the field is null.
     */
    @SerializedName("Pressure")
    private Temperature mPressure;

    /**
     * Nullable and read as-is. Both the code and the text are strings.
     */
    @SerializedName("PressureTendency")
    private PressureTendency mPressureTendency;

    /**
     * Nullable. The getter returns whatever Gson or the setter stored.
     */
    @SerializedName("Past24HourTemperatureDeparture")
    private Past24HourTemperatureDeparture mPast24HourTemperatureDeparture;

    @SerializedName("ApparentTemperature")
    private ApparentTemperature mApparentTemperature;

    /**
     * Reuses Temperature, so the converting getValue(int) is available. Unlike mTemperature, its
     * getter does not create an empty object, so it can return null.
     */
    @SerializedName("WindChillTemperature")
    private Temperature mWindChillTemperature;

    @SerializedName("WetBulbTemperature")
    private WetBulbTemperature mWetBulbTemperature;

    /**
     * Reuses Temperature for a precipitation amount. Its getter is not lazy and may return null.
     */
    @SerializedName("Precip1hr")
    private Temperature mPrecip1hr;

    /**
     * Nullable. Each time window inside it is itself a nullable Temperature.
     */
    @SerializedName("PrecipitationSummary")
    private PrecipitationSummary mPrecipitationSummary;

    /**
     * Nullable. It holds three range objects, each of which may be absent.
     */
    @SerializedName("TemperatureSummary")
    private TemperatureSummary mTemperatureSummary;

    /**
     * Stored as a plain string with no validation or parsing.
     */
    @SerializedName("MobileLink")
    private String mMobileLink;

    @SerializedName("Link")
    private String mLink;

    /**
     * Null when the key is absent. Gson builds the list, and getPhotos hands back this same
     * reference, so a caller's changes to the list show up in the bean.
     */
    @SerializedName("Photos")
    private List<Photos> mPhotos;

    private int mWeatherType = -1;

    /**
     * Derives the type from mWeatherIcon on first use and caches it, with -1 meaning not yet
     * computed. If IconUtils itself returns -1, the lookup repeats on every call. The cache
     * follows the icon and is cleared by setWeatherIcon and by setWeatherText with different
     * text.
     */
    public int getWeatherType() {
        // The check runs on each call, so after any reset the next call recomputes the type from
        // the current mWeatherIcon.
        if (mWeatherType == -1) {
            mWeatherType = IconUtils.getWeatherType(mWeatherIcon);
        }
        return mWeatherType;
    }

    /**
     * Text is not an input to the type lookup, so a reset here only forces a recompute from the
     * same icon. For example, "Sunny" then "Sunny" keeps the cache, while "Sunny" then "Cloudy"
     * clears it.
     */
    public void setWeatherText(String weatherText) {
        // The null test comes first so equals is never called on a null argument. A null argument
        // therefore resets the cache even when mWeatherText was already null. A non-null text
        // replacing a null one fails equals and also resets.
        if (weatherText == null || !weatherText.equals(mWeatherText)) {
            mWeatherText = weatherText;
            mWeatherType = -1;
        }
    }

    public String getLocalObservationDateTime() {
        return mLocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        mLocalObservationDateTime = localObservationDateTime;
    }

    public int getEpochTime() {
        return mEpochTime;
    }

    public void setEpochTime(int epochTime) {
        mEpochTime = epochTime;
    }

    public String getWeatherText() {
        return mWeatherText;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    /**
     * The cache is cleared even when the new icon equals the old one, which costs one extra lookup
     * but never leaves a stale type.
     */
    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
        mWeatherType = -1;
    }

    public LocalSource getLocalSource() {
        return mLocalSource;
    }

    public void setLocalSource(LocalSource localSource) {
        mLocalSource = localSource;
    }

    /**
     * The accessor name repeats "Is" as it stands. It simply returns the parsed boolean.
     */
    public boolean isIsDayTime() {
        return mIsDayTime;
    }

    public void setIsDayTime(boolean isDayTime) {
        mIsDayTime = isDayTime;
    }

    /**
     * When the key was missing, this creates a Temperature with a null unit, unitType 0 and value
     * 0.0, then stores it. Later calls and toString see that same instance rather than null.
     */
    public Temperature getTemperature() {
        if (mTemperature == null) {
            mTemperature = new Temperature();
        }
        return mTemperature;
    }

    /**
     * Accepts null. The next getTemperature call then replaces it with a fresh empty Temperature.
     */
    public void setTemperature(Temperature temperature) {
        mTemperature = temperature;
    }

    public RealFeelTemperature getRealFeelTemperature() {
        return mRealFeelTemperature;
    }

    public void setRealFeelTemperature(RealFeelTemperature realFeelTemperature) {
        mRealFeelTemperature = realFeelTemperature;
    }

    public RealFeelTemperatureShade getRealFeelTemperatureShade() {
        return mRealFeelTemperatureShade;
    }

    public void setRealFeelTemperatureShade(RealFeelTemperatureShade realFeelTemperatureShade) {
        mRealFeelTemperatureShade = realFeelTemperatureShade;
    }

    public int getRelativeHumidity() {
        return mRelativeHumidity;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        mRelativeHumidity = relativeHumidity;
    }

    /**
     * Same lazy pattern as getTemperature. An absent dew point yields an object whose value is 0.0
     * and whose unit is null, not a null reference.
     */
    public DewPoint getDewPoint() {
        if (mDewPoint == null) {
            mDewPoint = new DewPoint();
        }
        return mDewPoint;
    }

    public void setDewPoint(DewPoint dewPoint) {
        mDewPoint = dewPoint;
    }

    /**
     * Not lazy, so this returns null when the JSON had no Wind object.
     */
    public Wind getWind() {
        return mWind;
    }

    public void setWind(Wind wind) {
        mWind = wind;
    }

    public WindGust getWindGust() {
        return mWindGust;
    }

    public void setWindGust(WindGust windGust) {
        mWindGust = windGust;
    }

    public int getUVIndex() {
        return mUVIndex;
    }

    public void setUVIndex(int UVIndex) {
        mUVIndex = UVIndex;
    }

    public String getUVIndexText() {
        return mUVIndexText;
    }

    public void setUVIndexText(String UVIndexText) {
        mUVIndexText = UVIndexText;
    }

    /**
     * Lazy like getTemperature. On a created instance the unit is null, which matters for
     * getValue(int) because none of its unit tests match null.
     */
    public Visibility getVisibility() {
        if (mVisibility == null) {
            mVisibility = new Visibility();
        }
        return mVisibility;
    }

    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
    }

    public String getObstructionsToVisibility() {
        return mObstructionsToVisibility;
    }

    public void setObstructionsToVisibility(String obstructionsToVisibility) {
        mObstructionsToVisibility = obstructionsToVisibility;
    }

    public int getCloudCover() {
        return mCloudCover;
    }

    public void setCloudCover(int cloudCover) {
        mCloudCover = cloudCover;
    }

    /**
     * Lazy creation of a Temperature-shaped ceiling. It does not return null, but an absent value
     * reads as 0.0 with a null unit.
     */
    public Temperature getCeiling() {
        if (mCeiling == null) {
            mCeiling = new Temperature();
        }
        return mCeiling;
    }

    public void setCeiling(Temperature ceiling) {
        mCeiling = ceiling;
    }

    /**
     * Lazy creation of a Temperature-shaped pressure. It behaves the same way as getCeiling.
     */
    public Temperature getPressure() {
        if (mPressure == null) {
            mPressure = new Temperature();
        }
        return mPressure;
    }

    public void setPressure(Temperature pressure) {
        mPressure = pressure;
    }

    public PressureTendency getPressureTendency() {
        return mPressureTendency;
    }

    public void setPressureTendency(PressureTendency pressureTendency) {
        mPressureTendency = pressureTendency;
    }

    public Past24HourTemperatureDeparture getPast24HourTemperatureDeparture() {
        return mPast24HourTemperatureDeparture;
    }

    public void setPast24HourTemperatureDeparture(Past24HourTemperatureDeparture past24HourTemperatureDeparture) {
        mPast24HourTemperatureDeparture = past24HourTemperatureDeparture;
    }

    public ApparentTemperature getApparentTemperature() {
        return mApparentTemperature;
    }

    public void setApparentTemperature(ApparentTemperature apparentTemperature) {
        mApparentTemperature = apparentTemperature;
    }

    /**
     * Returns null when absent, unlike getTemperature, even though both hold the Temperature type.
     */
    public Temperature getWindChillTemperature() {
        return mWindChillTemperature;
    }

    public void setWindChillTemperature(Temperature windChillTemperature) {
        mWindChillTemperature = windChillTemperature;
    }

    public WetBulbTemperature getWetBulbTemperature() {
        return mWetBulbTemperature;
    }

    public void setWetBulbTemperature(WetBulbTemperature wetBulbTemperature) {
        mWetBulbTemperature = wetBulbTemperature;
    }

    public Temperature getPrecip1hr() {
        return mPrecip1hr;
    }

    public void setPrecip1hr(Temperature precip1hr) {
        mPrecip1hr = precip1hr;
    }

    public PrecipitationSummary getPrecipitationSummary() {
        return mPrecipitationSummary;
    }

    public void setPrecipitationSummary(PrecipitationSummary precipitationSummary) {
        mPrecipitationSummary = precipitationSummary;
    }

    public TemperatureSummary getTemperatureSummary() {
        return mTemperatureSummary;
    }

    public void setTemperatureSummary(TemperatureSummary temperatureSummary) {
        mTemperatureSummary = temperatureSummary;
    }

    public String getMobileLink() {
        return mMobileLink;
    }

    public void setMobileLink(String mobileLink) {
        mMobileLink = mobileLink;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    /**
     * Returns the stored list itself, not a copy. It may be null.
     */
    public List<Photos> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(List<Photos> photos) {
        mPhotos = photos;
    }

    /**
     * Reads the fields directly, so it does not trigger the lazy getters and prints null for
     * absent objects. None of the nested classes shown override toString, so they print in
     * Object's default class-name-and-hash form. mWeatherType shows -1 until getWeatherType has
     * run.
     */
    @Override public String toString() {
        return "CurrentBean{" +
                "mLocalObservationDateTime='" + mLocalObservationDateTime + '\'' +
                ", mEpochTime=" + mEpochTime +
                ", mWeatherText='" + mWeatherText + '\'' +
                ", mWeatherIcon=" + mWeatherIcon +
                ", mLocalSource=" + mLocalSource +
                ", mIsDayTime=" + mIsDayTime +
                ", mTemperature=" + mTemperature +
                ", mRealFeelTemperature=" + mRealFeelTemperature +
                ", mRealFeelTemperatureShade=" + mRealFeelTemperatureShade +
                ", mRelativeHumidity=" + mRelativeHumidity +
                ", mDewPoint=" + mDewPoint +
                ", mWind=" + mWind +
                ", mWindGust=" + mWindGust +
                ", mUVIndex=" + mUVIndex +
                ", mUVIndexText='" + mUVIndexText + '\'' +
                ", mVisibility=" + mVisibility +
                ", mObstructionsToVisibility='" + mObstructionsToVisibility + '\'' +
                ", mCloudCover=" + mCloudCover +
                ", mCeiling=" + mCeiling +
                ", mPressure=" + mPressure +
                ", mPressureTendency=" + mPressureTendency +
                ", mPast24HourTemperatureDeparture=" + mPast24HourTemperatureDeparture +
                ", mApparentTemperature=" + mApparentTemperature +
                ", mWindChillTemperature=" + mWindChillTemperature +
                ", mWetBulbTemperature=" + mWetBulbTemperature +
                ", mPrecip1hr=" + mPrecip1hr +
                ", mPrecipitationSummary=" + mPrecipitationSummary +
                ", mTemperatureSummary=" + mTemperatureSummary +
                ", mMobileLink='" + mMobileLink + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mPhotos=" + mPhotos +
                ", mWeatherType=" + mWeatherType +
                '}';
    }

    /**
     * 数据来源
     */
    public static class LocalSource {
        /**
         * Id is numeric while Name and WeatherCode are kept as strings exactly as parsed. None of
         * them are read elsewhere in this class.
         */
        @SerializedName("Id")
        private int mId;

        @SerializedName("Name")
        private String mName;

        @SerializedName("WeatherCode")
        private String mWeatherCode;

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getWeatherCode() {
            return mWeatherCode;
        }

        public void setWeatherCode(String weatherCode) {
            mWeatherCode = weatherCode;
        }
    }

    /**
     * 气温
     */
    public static class Temperature {
        /**
         * This shape is reused for the temperature, ceiling, pressure, wind chill and
         * precipitation fields. getValue(int) compares mUnit by exact, case-sensitive equality
         * with "F" and "C".
         */
        @SerializedName("Unit")
        private String mUnit;

        /**
         * Not consulted by getValue(int), which decides only from mUnit. A mismatched unitType and
         * unit string therefore has no effect on conversion.
         */
        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        /**
         * Returns the stored number in whatever unit mUnit names, with no conversion.
         */
        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }

        // 0 时把 "F" 的数值换算，其他时把 "C" 的数值换算，单位已一致则直接返回
        public double getValue(int tempType) {
            // With mUnit "C", mValue 21.6 and tempType 1, Math.round gives the long 22, which is
            // narrowed to an int, and celsiusToFahrenheit receives 22, so the fraction is dropped
            // before converting. With mUnit "F" and tempType 0, fahrenheitToCelsius receives the
            // unrounded value together with 1. Any non-zero tempType takes the second branch.
            // Calling equals on the literal lets a null unit fall through to the raw value instead
            // of throwing.
            return tempType == 0 ?
                    ("F".equals(mUnit) ? TemperatureUtils.fahrenheitToCelsius(mValue, 1)
                            : mValue)
                    : ("C".equals(mUnit) ? TemperatureUtils
                            .celsiusToFahrenheit(new Long(Math.round(mValue)).intValue())
                            : mValue);
        }
    }

    /**
     * 体感温度
     */
    public static class RealFeelTemperature {
        /**
         * Same three fields as Temperature but a separate type. It has no converting read and is
         * not assignable to Temperature.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 体感温度（阴凉处）
     */
    public static class RealFeelTemperatureShade {
        /**
         * The shade variant has the same fields and the same lack of conversion as
         * RealFeelTemperature.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 露点
     */
    public static class DewPoint {
        /**
         * Filled lazily by getDewPoint when absent. In that case mUnit stays null and mValue stays
         * 0.0.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 风速风向
     */
    public static class Wind {
        /**
         * Both parts are nullable, and neither getter creates an empty object.
         */
        @SerializedName("Direction")
        private Direction mDirection;

        @SerializedName("Speed")
        private Speed mSpeed;

        public Direction getDirection() {
            return mDirection;
        }

        public void setDirection(Direction direction) {
            mDirection = direction;
        }

        public Speed getSpeed() {
            return mSpeed;
        }

        public void setSpeed(Speed speed) {
            mSpeed = speed;
        }

        /**
         * 风向
         */
        public static class Direction {
            /**
             * Degrees is an int with no range check. The localized and English names are
             * independent strings that nothing keeps in step.
             */
            @SerializedName("Degrees")
            private int mDegrees;

            @SerializedName("Localized")
            private String mLocalized;

            @SerializedName("English")
            private String mEnglish;

            public int getDegrees() {
                return mDegrees;
            }

            public void setDegrees(int degrees) {
                mDegrees = degrees;
            }

            public String getLocalized() {
                return mLocalized;
            }

            public void setLocalized(String localized) {
                mLocalized = localized;
            }

            public String getEnglish() {
                return mEnglish;
            }

            public void setEnglish(String english) {
                mEnglish = english;
            }
        }

        /**
         * 风速
         */
        public static class Speed {
            /**
             * Same shape as WindGust.SpeedX but a distinct type, so values cannot be passed
             * between the two without copying the fields.
             */
            @SerializedName("Unit")
            private String mUnit;

            @SerializedName("UnitType")
            private int mUnitType;

            @SerializedName("Value")
            private double mValue;

            public double getValue() {
                return mValue;
            }

            public void setValue(double value) {
                mValue = value;
            }

            public String getUnit() {
                return mUnit;
            }

            public void setUnit(String unit) {
                mUnit = unit;
            }

            public int getUnitType() {
                return mUnitType;
            }

            public void setUnitType(int unitType) {
                mUnitType = unitType;
            }
        }
    }

    /**
     * 阵风
     */
    public static class WindGust {
        /**
         * Holds only a speed, in the separate SpeedX type. It may be null when the JSON omits it.
         */
        @SerializedName("Speed")
        private SpeedX mSpeed;

        public SpeedX getSpeed() {
            return mSpeed;
        }

        public void setSpeed(SpeedX speed) {
            mSpeed = speed;
        }

        /**
         * 风速
         */
        public static class SpeedX {
            /**
             * Identical fields to Wind.Speed. It has no conversion logic of its own.
             */
            @SerializedName("Unit")
            private String mUnit;

            @SerializedName("UnitType")
            private int mUnitType;

            @SerializedName("Value")
            private double mValue;

            public double getValue() {
                return mValue;
            }

            public void setValue(double value) {
                mValue = value;
            }

            public String getUnit() {
                return mUnit;
            }

            public void setUnit(String unit) {
                mUnit = unit;
            }

            public int getUnitType() {
                return mUnitType;
            }

            public void setUnitType(int unitType) {
                mUnitType = unitType;
            }
        }
    }

    /**
     * 能见度
     */
    public static class Visibility {
        /**
         * The "km" and "mi" strings tested in getValue(int) are exact, case-sensitive matches
         * against this field.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        /**
         * The getter returns the parsed field. getValue(int) ignores it and picks the output unit
         * from its own argument.
         */
        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }

        // 1 时返回公里数，0 时返回英里数，必要时换算
        public double getValue(int unitType) {
            // The tests run in order. Unit "km" with argument 1 returns mValue. Unit "mi" with
            // argument 1 and a value of 6.2 calls milesToKilometers(6.2, 2). Unit "mi" with
            // argument 0 returns mValue. Every case not matched by those three tests, such as
            // argument 0 with unit "km", ends in kilometersToMiles(mValue).
            return (unitType == 1 && "km".equals(getUnit())) ? mValue
                    : (unitType == 1 && "mi".equals(getUnit())) ?
                            TemperatureUtils.milesToKilometers(mValue, 2)
                            : (unitType == 0 && "mi".equals(getUnit())) ? mValue
                                    : TemperatureUtils.kilometersToMiles(mValue);
        }
    }

    /**
     * 气压倾向
     */
    public static class PressureTendency {
        /**
         * Both the localized text and the code are kept as strings, and nothing here maps one to
         * the other.
         */
        @SerializedName("LocalizedText")
        private String mLocalizedText;

        @SerializedName("Code")
        private String mCode;

        public String getLocalizedText() {
            return mLocalizedText;
        }

        public void setLocalizedText(String localizedText) {
            mLocalizedText = localizedText;
        }

        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            mCode = code;
        }
    }

    /**
     * 与24小时前的气温相差多少度
     */
    public static class Past24HourTemperatureDeparture {
        /**
         * Holds the value and unit as parsed. The sign of mValue is not interpreted in this class.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 表观温度
     */
    public static class ApparentTemperature {
        /**
         * Same unit-and-value shape with no conversion, and nullable through its parent field.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 湿球
     */
    public static class WetBulbTemperature {
        /**
         * Same unit-and-value shape. Its getter on CurrentBean is not lazy.
         */
        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

        @SerializedName("Value")
        private double mValue;

        public double getValue() {
            return mValue;
        }

        public void setValue(double value) {
            mValue = value;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        public int getUnitType() {
            return mUnitType;
        }

        public void setUnitType(int unitType) {
            mUnitType = unitType;
        }
    }

    /**
     * 降水
     */
    public static class PrecipitationSummary {
        /**
         * All eight windows reuse Temperature, so each one has the converting getValue(int), but
         * that converts only for units "C" and "F". Every getter here returns null for a missing
         * window.
         */
        @SerializedName("Precipitation")
        private Temperature mPrecipitation;

        @SerializedName("PastHour")
        private Temperature mPastHour;

        @SerializedName("Past3Hours")
        private Temperature mPast3Hours;

        @SerializedName("Past6Hours")
        private Temperature mPast6Hours;

        @SerializedName("Past9Hours")
        private Temperature mPast9Hours;

        @SerializedName("Past12Hours")
        private Temperature mPast12Hours;

        @SerializedName("Past18Hours")
        private Temperature mPast18Hours;

        @SerializedName("Past24Hours")
        private Temperature mPast24Hours;

        public Temperature getPrecipitation() {
            return mPrecipitation;
        }

        public void setPrecipitation(Temperature precipitation) {
            mPrecipitation = precipitation;
        }

        public Temperature getPastHour() {
            return mPastHour;
        }

        public void setPastHour(Temperature pastHour) {
            mPastHour = pastHour;
        }

        public Temperature getPast3Hours() {
            return mPast3Hours;
        }

        public void setPast3Hours(Temperature past3Hours) {
            mPast3Hours = past3Hours;
        }

        public Temperature getPast6Hours() {
            return mPast6Hours;
        }

        public void setPast6Hours(Temperature past6Hours) {
            mPast6Hours = past6Hours;
        }

        public Temperature getPast9Hours() {
            return mPast9Hours;
        }

        public void setPast9Hours(Temperature past9Hours) {
            mPast9Hours = past9Hours;
        }

        public Temperature getPast12Hours() {
            return mPast12Hours;
        }

        public void setPast12Hours(Temperature past12Hours) {
            mPast12Hours = past12Hours;
        }

        public Temperature getPast18Hours() {
            return mPast18Hours;
        }

        public void setPast18Hours(Temperature past18Hours) {
            mPast18Hours = past18Hours;
        }

        public Temperature getPast24Hours() {
            return mPast24Hours;
        }

        public void setPast24Hours(Temperature past24Hours) {
            mPast24Hours = past24Hours;
        }
    }

    /**
     * 温度概述
     */
    public static class TemperatureSummary {
        /**
         * The three ranges use different nested types with matching shapes. Each may be null.
         */
        @SerializedName("Past6HourRange")
        private Past6HourRange mPast6HourRange;

        @SerializedName("Past12HourRange")
        private Past12HourRange mPast12HourRange;

        @SerializedName("Past24HourRange")
        private Past24HourRange mPast24HourRange;

        public Past6HourRange getPast6HourRange() {
            return mPast6HourRange;
        }

        public void setPast6HourRange(Past6HourRange past6HourRange) {
            mPast6HourRange = past6HourRange;
        }

        public Past12HourRange getPast12HourRange() {
            return mPast12HourRange;
        }

        public void setPast12HourRange(Past12HourRange past12HourRange) {
            mPast12HourRange = past12HourRange;
        }

        public Past24HourRange getPast24HourRange() {
            return mPast24HourRange;
        }

        public void setPast24HourRange(Past24HourRange past24HourRange) {
            mPast24HourRange = past24HourRange;
        }

        /**
         * The minimum uses its own Minimum type, while the maximum reuses Temperature. Only the
         * maximum therefore offers getValue(int).
         */
        public static class Past6HourRange {
            @SerializedName("Minimum")
            private Minimum mMinimum;

            @SerializedName("Maximum")
            private Temperature mMaximum;

            public Minimum getMinimum() {
                return mMinimum;
            }

            public void setMinimum(Minimum minimum) {
                mMinimum = minimum;
            }

            public Temperature getMaximum() {
                return mMaximum;
            }

            public void setMaximum(Temperature maximum) {
                mMaximum = maximum;
            }

            /**
             * Same unit-and-value fields as Temperature but no conversion, and it is not
             * assignable to Temperature.
             */
            public static class Minimum {
                @SerializedName("Unit")
                private String mUnit;

                @SerializedName("UnitType")
                private int mUnitType;

                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                public void setValue(double value) {
                    mValue = value;
                }

                public String getUnit() {
                    return mUnit;
                }

                public void setUnit(String unit) {
                    mUnit = unit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setUnitType(int unitType) {
                    mUnitType = unitType;
                }
            }
        }

        /**
         * Uses MinimumX and Maximum, two more distinct types with the same three fields. Neither
         * has a converting read.
         */
        public static class Past12HourRange {
            @SerializedName("Minimum")
            private MinimumX mMinimum;

            @SerializedName("Maximum")
            private Maximum mMaximum;

            public MinimumX getMinimum() {
                return mMinimum;
            }

            public void setMinimum(MinimumX minimum) {
                mMinimum = minimum;
            }

            public Maximum getMaximum() {
                return mMaximum;
            }

            public void setMaximum(Maximum maximum) {
                mMaximum = maximum;
            }

            /**
             * A suffixed copy of the minimum shape. Its fields are filled only by Gson or the
             * setters.
             */
            public static class MinimumX {
                @SerializedName("Unit")
                private String mUnit;

                @SerializedName("UnitType")
                private int mUnitType;

                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                public void setValue(double value) {
                    mValue = value;
                }

                public String getUnit() {
                    return mUnit;
                }

                public void setUnit(String unit) {
                    mUnit = unit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setUnitType(int unitType) {
                    mUnitType = unitType;
                }
            }

            /**
             * Same fields as Temperature without getValue(int). Callers need to convert units
             * themselves.
             */
            public static class Maximum {
                @SerializedName("Unit")
                private String mUnit;

                @SerializedName("UnitType")
                private int mUnitType;

                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                public void setValue(double value) {
                    mValue = value;
                }

                public String getUnit() {
                    return mUnit;
                }

                public void setUnit(String unit) {
                    mUnit = unit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setUnitType(int unitType) {
                    mUnitType = unitType;
                }
            }
        }

        /**
         * Uses MinimumXX and MaximumX, the third pair of shape-identical range types.
         */
        public static class Past24HourRange {
            @SerializedName("Minimum")
            private MinimumXX mMinimum;

            @SerializedName("Maximum")
            private MaximumX mMaximum;

            public MinimumXX getMinimum() {
                return mMinimum;
            }

            public void setMinimum(MinimumXX minimum) {
                mMinimum = minimum;
            }

            public MaximumX getMaximum() {
                return mMaximum;
            }

            public void setMaximum(MaximumX maximum) {
                mMaximum = maximum;
            }

            /**
             * Plain unit-and-value holder, nullable through Past24HourRange.
             */
            public static class MinimumXX {
                @SerializedName("Unit")
                private String mUnit;

                @SerializedName("UnitType")
                private int mUnitType;

                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                public void setValue(double value) {
                    mValue = value;
                }

                public String getUnit() {
                    return mUnit;
                }

                public void setUnit(String unit) {
                    mUnit = unit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setUnitType(int unitType) {
                    mUnitType = unitType;
                }
            }

            /**
             * Plain unit-and-value holder with no conversion method.
             */
            public static class MaximumX {
                @SerializedName("Unit")
                private String mUnit;

                @SerializedName("UnitType")
                private int mUnitType;

                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                public void setValue(double value) {
                    mValue = value;
                }

                public String getUnit() {
                    return mUnit;
                }

                public void setUnit(String unit) {
                    mUnit = unit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setUnitType(int unitType) {
                    mUnitType = unitType;
                }
            }
        }
    }

    /**
     * 照片
     */
    public static class Photos {
        /**
         * Source and Description are free text, stored as parsed with no validation.
         */
        @SerializedName("Source")
        private String mSource;

        /**
         * Declared as Object, so its runtime class depends on the JSON token Gson meets there.
         * Callers must check the type before using the value.
         */
        @SerializedName("DateTaken")
        private Object mDateTaken;

        @SerializedName("Description")
        private String mDescription;

        /**
         * The portrait and landscape links are separate strings. Either may be null when the key
         * is missing.
         */
        @SerializedName("PortraitLink")
        private String mPortraitLink;

        @SerializedName("LandscapeLink")
        private String mLandscapeLink;

        public Object getDateTaken() {
            return mDateTaken;
        }

        public void setDateTaken(Object dateTaken) {
            mDateTaken = dateTaken;
        }

        public String getSource() {
            return mSource;
        }

        public void setSource(String source) {
            mSource = source;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public String getPortraitLink() {
            return mPortraitLink;
        }

        public void setPortraitLink(String portraitLink) {
            mPortraitLink = portraitLink;
        }

        public String getLandscapeLink() {
            return mLandscapeLink;
        }

        public void setLandscapeLink(String landscapeLink) {
            mLandscapeLink = landscapeLink;
        }
    }
}
