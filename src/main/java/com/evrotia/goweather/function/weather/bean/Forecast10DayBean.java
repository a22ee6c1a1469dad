/*
 * Holds the parsed 10-day forecast response that Gson builds from JSON: one headline block and a
 * list of daily entries, each with sun and moon times, temperature ranges, day and night
 * conditions, and air and pollen readings. Temperature.Minimum is reused as a general
 * unit/unit-type/value holder for highs, real-feel values, degree days, snow, ice and night liquid
 * amounts. Some getters build and store an empty nested object when the JSON had none, so display
 * code can chain calls. Other getters return null. Only a few members compute anything: Sun's
 * clock slices and DateUtil calls, Moon's DateUtil times, and Minimum.getValue(int), which
 * converts between Celsius and Fahrenheit.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.TemperatureUtils;

import java.util.Date;
import java.util.List;

/**
 * Root object Gson fills from the response. Both fields stay null when their JSON keys are absent,
 * and these two getters never create a default, unlike the nested getters further down.
 */
public class Forecast10DayBean {
    /**
     * Gson matches on the key string, not the field name. The field can be renamed freely, but
     * changing the string stops the value from being read.
     */
    @SerializedName("Headline")
    private Headline mHeadline;
    /**
     * One element per forecast day, in the order the JSON array lists them. The field is null, not
     * an empty list, when the key is missing.
     */
    @SerializedName("DailyForecasts")
    private List<DailyForecasts> mDailyForecasts;

    public Headline getHeadline() {
        return mHeadline;
    }

    public void setHeadline(Headline headline) {
        mHeadline = headline;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean.
     */
    public List<DailyForecasts> getDailyForecasts() {
        return mDailyForecasts;
    }

    public void setDailyForecasts(List<DailyForecasts> dailyForecasts) {
        mDailyForecasts = dailyForecasts;
    }

    /**
     * Summary block of the response. All values are copied straight from JSON, and no getter here
     * derives anything.
     */
    public static class Headline {
        @SerializedName("EffectiveDate")
        private String mEffectiveDate;
        /**
         * Held as an int, so it keeps the epoch value only while that value fits in 32 bits. The
         * same holds for mEndEpochDate.
         */
        @SerializedName("EffectiveEpochDate")
        private int mEffectiveEpochDate;
        /**
         * Plain number copied from JSON. This class gives it no range or meaning of its own.
         */
        @SerializedName("Severity")
        private int mSeverity;
        @SerializedName("Text")
        private String mText;
        @SerializedName("Category")
        private String mCategory;
        @SerializedName("EndDate")
        private String mEndDate;
        @SerializedName("EndEpochDate")
        private int mEndEpochDate;
        @SerializedName("MobileLink")
        private String mMobileLink;
        @SerializedName("Link")
        private String mLink;

        public String getEffectiveDate() {
            return mEffectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            mEffectiveDate = effectiveDate;
        }

        public int getEffectiveEpochDate() {
            return mEffectiveEpochDate;
        }

        public void setEffectiveEpochDate(int effectiveEpochDate) {
            mEffectiveEpochDate = effectiveEpochDate;
        }

        public int getSeverity() {
            return mSeverity;
        }

        public void setSeverity(int severity) {
            mSeverity = severity;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getCategory() {
            return mCategory;
        }

        public void setCategory(String category) {
            mCategory = category;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public void setEndDate(String endDate) {
            mEndDate = endDate;
        }

        public int getEndEpochDate() {
            return mEndEpochDate;
        }

        public void setEndEpochDate(int endEpochDate) {
            mEndEpochDate = endEpochDate;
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
    }

    /**
     * One forecast day. Sun, Temperature, Day and Night are created on first get when missing.
     * Moon, RealFeelTemperature, RealFeelTemperatureShade, DegreeDaySummary and both lists come
     * back null when the JSON omits them, so callers must check those.
     */
    public static class DailyForecasts {
        /**
         * Kept as raw date text. No getter in this class parses it.
         */
        @SerializedName("Date")
        private String mDate;
        @SerializedName("EpochDate")
        private int mEpochDate;
        @SerializedName("Sun")
        private Sun mSun;
        @SerializedName("Moon")
        private Moon mMoon;
        @SerializedName("Temperature")
        private Temperature mTemperature;
        @SerializedName("RealFeelTemperature")
        private RealFeelTemperature mRealFeelTemperature;
        @SerializedName("RealFeelTemperatureShade")
        private RealFeelTemperatureShade mRealFeelTemperatureShade;
        /**
         * Fractional hours, hence a double.
         */
        @SerializedName("HoursOfSun")
        private double mHoursOfSun;
        @SerializedName("DegreeDaySummary")
        private DegreeDaySummary mDegreeDaySummary;
        @SerializedName("Day")
        private Day mDay;
        @SerializedName("Night")
        private Night mNight;
        @SerializedName("MobileLink")
        private String mMobileLink;
        @SerializedName("Link")
        private String mLink;
        /**
         * Null when the key is absent. Otherwise it holds one entry per air or pollen reading, in
         * JSON order.
         */
        @SerializedName("AirAndPollen")
        private List<AirAndPollen> mAirAndPollen;
        @SerializedName("Sources")
        private List<String> mSources;

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            mDate = date;
        }

        public int getEpochDate() {
            return mEpochDate;
        }

        public void setEpochDate(int epochDate) {
            mEpochDate = epochDate;
        }

        /**
         * When the "Sun" object is missing, this stores and returns a new Sun whose strings are
         * null and whose epochs are zero. On that object getRiseHr and getSetHr return "" rather
         * than throwing.
         */
        public Sun getSun() {
            if (mSun == null) {
                mSun = new Sun();
            }
            return mSun;
        }

        /**
         * A null set here does not last: the next getSun call replaces it with a fresh empty Sun.
         */
        public void setSun(Sun sun) {
            mSun = sun;
        }

        public Moon getMoon() {
            return mMoon;
        }

        public void setMoon(Moon moon) {
            mMoon = moon;
        }

        /**
         * Uses the same pattern as getSun. The new Temperature in turn builds empty Minimum
         * objects on demand, so getTemperature().getMaximum().getValue() yields 0.0 instead of
         * failing when data is missing.
         */
        public Temperature getTemperature() {
            if (mTemperature == null) {
                mTemperature = new Temperature();
            }
            return mTemperature;
        }

        public void setTemperature(Temperature temperature) {
            mTemperature = temperature;
        }

        /**
         * No default is built here, so a missing "RealFeelTemperature" gives null.
         */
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

        public double getHoursOfSun() {
            return mHoursOfSun;
        }

        public void setHoursOfSun(double hoursOfSun) {
            mHoursOfSun = hoursOfSun;
        }

        public DegreeDaySummary getDegreeDaySummary() {
            return mDegreeDaySummary;
        }

        public void setDegreeDaySummary(DegreeDaySummary degreeDaySummary) {
            mDegreeDaySummary = degreeDaySummary;
        }

        /**
         * Created on demand. Because Day's getWind and Wind's getSpeed are lazy too,
         * getDay().getWind().getSpeed() never yields null.
         */
        public Day getDay() {
            if (mDay == null) {
                mDay = new Day();
            }
            return mDay;
        }

        public void setDay(Day day) {
            mDay = day;
        }

        /**
         * Works like getDay. Night's wind, rain and snow getters are lazy, but its wind gust,
         * total liquid and ice getters are not.
         */
        public Night getNight() {
            if (mNight == null) {
                mNight = new Night();
            }
            return mNight;
        }

        public void setNight(Night night) {
            mNight = night;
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

        public List<AirAndPollen> getAirAndPollen() {
            return mAirAndPollen;
        }

        public void setAirAndPollen(List<AirAndPollen> airAndPollen) {
            mAirAndPollen = airAndPollen;
        }

        public List<String> getSources() {
            return mSources;
        }

        public void setSources(List<String> sources) {
            mSources = sources;
        }

        /**
         * Rise and set are kept both as text and as epoch seconds. The derived getters below work
         * from the text only and never read the epoch fields.
         */
        public static class Sun {
            /**
             * Declared long, whereas Moon declares its epoch fields as int.
             */
            @SerializedName("EpochRise")
            private long mEpochRise;
            @SerializedName("Rise")
            private String mRise;
            @SerializedName("EpochSet")
            private long mEpochSet;
            @SerializedName("Set")
            private String mSet;

            public String getRise() {
                return mRise;
            }

            /**
             * Cuts characters 11 to 15 out of the rise text, which for text shaped like
             * yyyy-MM-ddT06:42:00 is "06:42". Null yields "", but non-null text shorter than 16
             * characters makes substring throw StringIndexOutOfBoundsException.
             */
            public String getRiseHr() {
                return mRise != null ? mRise.substring(11, 16) : "";
            }

            /**
             * Takes the same slice of the set text, so it shares the format assumption and edge
             * cases of getRiseHr.
             */
            public String getSetHr() {
                return mSet != null ? mSet.substring(11, 16) : "";
            }

            public void setRise(String rise) {
                mRise = rise;
            }

            public long getEpochRise() {
                return mEpochRise;
            }

            public void setEpochRise(long epochRise) {
                mEpochRise = epochRise;
            }

            public String getSet() {
                return mSet;
            }

            public void setSet(String set) {
                mSet = set;
            }

            /**
             * Passes the raw set text to DateUtil.extractTime. Unlike getSetHr it does no null
             * check of its own, so null handling is whatever extractTime does.
             */
            public String getSetTime() {
                return DateUtil.extractTime(mSet);
            }

            /**
             * Parses the set text through DateUtil.parseDate with the pattern
             * yyyy-MM-dd'T'HH:mm:ssZ. The result depends on the text matching that pattern, and
             * mEpochSet is not consulted.
             */
            public Date getSetDate() {
                return DateUtil.parseDate(mSet, "yyyy-MM-dd'T'HH:mm:ssZ");
            }

            /**
             * Uses the same pattern for the rise text. If the text format changes, both this
             * pattern and the one in getSetDate must change together.
             */
            public Date getRiseDate() {
                return DateUtil.parseDate(mRise, "yyyy-MM-dd'T'HH:mm:ssZ");
            }

            public String getRiseTime() {
                return DateUtil.extractTime(mRise);
            }

            public long getEpochSet() {
                return mEpochSet;
            }

            public void setEpochSet(long epochSet) {
                mEpochSet = epochSet;
            }
        }

        /**
         * Moon data is kept as received. Its two time getters rely on DateUtil, and it has no
         * substring helpers like Sun's.
         */
        public static class Moon {
            @SerializedName("EpochRise")
            private int mEpochRise;
            @SerializedName("Rise")
            private String mRise;
            @SerializedName("EpochSet")
            private int mEpochSet;
            @SerializedName("Set")
            private String mSet;
            /**
             * Whole number from JSON, with no conversion applied.
             */
            @SerializedName("Age")
            private int mAge;
            @SerializedName("Phase")
            private String mPhase;

            public String getRise() {
                return mRise;
            }

            public void setRise(String rise) {
                mRise = rise;
            }

            public int getEpochRise() {
                return mEpochRise;
            }

            public void setEpochRise(int epochRise) {
                mEpochRise = epochRise;
            }

            public String getSet() {
                return mSet;
            }

            public void setSet(String set) {
                mSet = set;
            }

            public int getEpochSet() {
                return mEpochSet;
            }

            public void setEpochSet(int epochSet) {
                mEpochSet = epochSet;
            }

            public String getPhase() {
                return mPhase;
            }

            public void setPhase(String phase) {
                mPhase = phase;
            }

            public int getAge() {
                return mAge;
            }

            public void setAge(int age) {
                mAge = age;
            }

            /**
             * Passes the raw set text to DateUtil.extractTime without a null check of its own.
             * getRiseTime below does the same with the rise text.
             */
            public String getSetTime() {
                return DateUtil.extractTime(mSet);
            }

            public String getRiseTime() {
                return DateUtil.extractTime(mRise);
            }
        }

        /**
         * Daily low and high. Both fields are declared as Minimum, so the high is a Minimum
         * instance as well.
         */
        public static class Temperature {
            @SerializedName("Minimum")
            private Minimum mMinimum;
            @SerializedName("Maximum")
            private Minimum mMaximum;

            /**
             * When the JSON has no minimum, creates an empty Minimum (unit null, value 0.0) and
             * stores it, so later calls return that same object.
             */
            public Minimum getMinimum() {
                if (mMinimum == null) {
                    mMinimum = new Minimum();
                }
                return mMinimum;
            }

            public void setMinimum(Minimum minimum) {
                mMinimum = minimum;
            }

            /**
             * Uses the same lazy default for the high. Because the default's unit is null,
             * getValue(int) on it returns 0.0 whichever unit is requested.
             */
            public Minimum getMaximum() {
                if (mMaximum == null) {
                    mMaximum = new Minimum();
                }
                return mMaximum;
            }

            public void setMaximum(Minimum maximum) {
                mMaximum = maximum;
            }

            /**
             * Holds unit text, numeric unit type and a double value as sent. The same class is
             * used for temperatures, degree days, snow, ice, and night rain and liquid amounts.
             */
            public static class Minimum {
                /**
                 * getValue(int) compares this against exactly "F" and "C". Any other spelling,
                 * case or null means no conversion.
                 */
                @SerializedName("Unit")
                private String mUnit;
                /**
                 * Stored but not read by getValue(int), which decides on the unit text alone.
                 */
                @SerializedName("UnitType")
                private int mUnitType;
                @SerializedName("Value")
                private double mValue;

                public double getValue() {
                    return mValue;
                }

                /**
                 * Takes an int and widens it into the double field, so a fractional value cannot
                 * be set through this setter. Gson writes the field directly and keeps the
                 * decimals.
                 */
                public void setValue(int value) {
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

                // Converts the stored value only when its unit differs from the requested one
                public double getValue(int mTempUnit) {
                    // A requested unit of 0 selects the branch that turns Fahrenheit into Celsius.
                    // Any other number, not only 1, takes the else branch, which produces
                    // Fahrenheit.
                    if (mTempUnit == 0) {
                        if ("F".equals(mUnit)) {
                            // Uses the F-to-C formula on doubles, so there is no integer
                            // truncation. For example, 50 F gives (50 - 32) * 5 / 9 = 10.0, and 33
                            // F gives 0.5555… before rounding.
                            double value = (mValue - 32) * 5 / 9;
                            // Hands the converted value and 1 to TemperatureUtils.roundTo, which
                            // sets the returned result. The unconverted branches skip this call.
                            return TemperatureUtils.roundTo(value, 1);
                        } else {
                            // The value is already Celsius, or its unit is neither F nor C (null
                            // included), so it is returned unchanged.
                            return mValue;
                        }
                    } else {
                        if ("C".equals(mUnit)) {
                            // Rounds to a whole degree first, with ties going up (21.6 becomes 22,
                            // 21.5 becomes 22, -21.5 becomes -21). Only that int reaches
                            // TemperatureUtils.celsiusToFahrenheit, so tenths of a degree are
                            // dropped before converting, and the long from Math.round is narrowed
                            // by intValue().
                            return TemperatureUtils.celsiusToFahrenheit(new Long(Math.round(mValue)).intValue());
                        } else {
                            // The value is already Fahrenheit, or its unit is unknown, so it is
                            // returned as is.
                            return mValue;
                        }
                    }
                }
            }

        }

        /**
         * Real-feel low and high, both held as Minimum. They are not created on demand, so either
         * getter can return null.
         */
        public static class RealFeelTemperature {
            @SerializedName("Minimum")
            private Temperature.Minimum mMinimum;
            @SerializedName("Maximum")
            private Temperature.Minimum mMaximum;

            public Temperature.Minimum getMinimum() {
                return mMinimum;
            }

            public void setMinimum(Temperature.Minimum minimum) {
                mMinimum = minimum;
            }

            public Temperature.Minimum getMaximum() {
                return mMaximum;
            }

            public void setMaximum(Temperature.Minimum maximum) {
                mMaximum = maximum;
            }
        }

        /**
         * Same shape for the shaded variant, and likewise null when absent.
         */
        public static class RealFeelTemperatureShade {
            @SerializedName("Minimum")
            private Temperature.Minimum mMinimum;
            @SerializedName("Maximum")
            private Temperature.Minimum mMaximum;

            public Temperature.Minimum getMinimum() {
                return mMinimum;
            }

            public void setMinimum(Temperature.Minimum minimum) {
                mMinimum = minimum;
            }

            public Temperature.Minimum getMaximum() {
                return mMaximum;
            }

            public void setMaximum(Temperature.Minimum maximum) {
                mMaximum = maximum;
            }
        }

        /**
         * Heating and cooling values kept in the generic Minimum holder. Neither getter builds a
         * default.
         */
        public static class DegreeDaySummary {
            @SerializedName("Heating")
            private Temperature.Minimum mHeating;
            @SerializedName("Cooling")
            private Temperature.Minimum mCooling;

            public Temperature.Minimum getHeating() {
                return mHeating;
            }

            public void setHeating(Temperature.Minimum heating) {
                mHeating = heating;
            }

            public Temperature.Minimum getCooling() {
                return mCooling;
            }

            public void setCooling(Temperature.Minimum cooling) {
                mCooling = cooling;
            }
        }

        /**
         * Daytime conditions. The Wind, Rain and Snow getters create defaults on demand. The
         * LocalSource, WindGust, TotalLiquid and Ice getters do not and may return null.
         */
        public static class Day {
            @SerializedName("Icon")
            private int mIcon;
            @SerializedName("IconPhrase")
            private String mIconPhrase;
            @SerializedName("LocalSource")
            private LocalSource mLocalSource;
            @SerializedName("ShortPhrase")
            private String mShortPhrase;
            @SerializedName("LongPhrase")
            private String mLongPhrase;
            /**
             * Probabilities are whole numbers as received. Nothing in this class clamps or checks
             * their range.
             */
            @SerializedName("PrecipitationProbability")
            private int mPrecipitationProbability;
            @SerializedName("ThunderstormProbability")
            private int mThunderstormProbability;
            @SerializedName("RainProbability")
            private int mRainProbability;
            @SerializedName("SnowProbability")
            private int mSnowProbability;
            @SerializedName("IceProbability")
            private int mIceProbability;
            @SerializedName("Wind")
            private Wind mWind;
            @SerializedName("WindGust")
            private WindGust mWindGust;
            /**
             * Day uses its own TotalLiquid class, while Night stores the same key in a Minimum.
             * Code written for both must handle the two types.
             */
            @SerializedName("TotalLiquid")
            private TotalLiquid mTotalLiquid;
            /**
             * Day's rain uses the Rain class, but Night's uses Minimum.
             */
            @SerializedName("Rain")
            private Rain mRain;
            @SerializedName("Snow")
            private Temperature.Minimum mSnow;
            @SerializedName("Ice")
            private Temperature.Minimum mIce;
            /**
             * Precipitation and rain hours are doubles, but snow and ice hours below are ints.
             * Night uses double for all four.
             */
            @SerializedName("HoursOfPrecipitation")
            private double mHoursOfPrecipitation;
            @SerializedName("HoursOfRain")
            private double mHoursOfRain;
            @SerializedName("HoursOfSnow")
            private int mHoursOfSnow;
            @SerializedName("HoursOfIce")
            private int mHoursOfIce;
            @SerializedName("CloudCover")
            private int mCloudCover;

            public int getIcon() {
                return mIcon;
            }

            public void setIcon(int icon) {
                mIcon = icon;
            }

            public String getIconPhrase() {
                return mIconPhrase;
            }

            public void setIconPhrase(String iconPhrase) {
                mIconPhrase = iconPhrase;
            }

            public LocalSource getLocalSource() {
                return mLocalSource;
            }

            public void setLocalSource(LocalSource localSource) {
                mLocalSource = localSource;
            }

            public String getShortPhrase() {
                return mShortPhrase;
            }

            public void setShortPhrase(String shortPhrase) {
                mShortPhrase = shortPhrase;
            }

            public String getLongPhrase() {
                return mLongPhrase;
            }

            public void setLongPhrase(String longPhrase) {
                mLongPhrase = longPhrase;
            }

            public int getPrecipitationProbability() {
                return mPrecipitationProbability;
            }

            public void setPrecipitationProbability(int precipitationProbability) {
                mPrecipitationProbability = precipitationProbability;
            }

            public int getThunderstormProbability() {
                return mThunderstormProbability;
            }

            public void setThunderstormProbability(int thunderstormProbability) {
                mThunderstormProbability = thunderstormProbability;
            }

            public int getRainProbability() {
                return mRainProbability;
            }

            public void setRainProbability(int rainProbability) {
                mRainProbability = rainProbability;
            }

            public int getSnowProbability() {
                return mSnowProbability;
            }

            public void setSnowProbability(int snowProbability) {
                mSnowProbability = snowProbability;
            }

            public int getIceProbability() {
                return mIceProbability;
            }

            public void setIceProbability(int iceProbability) {
                mIceProbability = iceProbability;
            }

            /**
             * Returns a default Wind when missing. That Wind builds its Speed and Direction the
             * same way, so getWind().getSpeed().getValue() gives 0.0 with no data.
             */
            public Wind getWind() {
                if (mWind == null) {
                    mWind = new Wind();
                }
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

            public TotalLiquid getTotalLiquid() {
                return mTotalLiquid;
            }

            public void setTotalLiquid(TotalLiquid totalLiquid) {
                mTotalLiquid = totalLiquid;
            }

            /**
             * Creates and stores a Rain with value 0.0 and a null unit when the JSON lacks one.
             */
            public Rain getRain() {
                if (mRain == null) {
                    mRain = new Rain();
                }
                return mRain;
            }

            public void setRain(Rain rain) {
                mRain = rain;
            }

            /**
             * Creates and stores a Minimum for snow, with value 0.0 and a null unit by default.
             */
            public Temperature.Minimum getSnow() {
                if (mSnow == null) {
                    mSnow = new Temperature.Minimum();
                }
                return mSnow;
            }

            public void setSnow(Temperature.Minimum snow) {
                mSnow = snow;
            }

            /**
             * Not created on demand, unlike getSnow, so this returns null when the key is missing.
             */
            public Temperature.Minimum getIce() {
                return mIce;
            }

            public void setIce(Temperature.Minimum ice) {
                mIce = ice;
            }

            public double getHoursOfPrecipitation() {
                return mHoursOfPrecipitation;
            }

            public void setHoursOfPrecipitation(double hoursOfPrecipitation) {
                mHoursOfPrecipitation = hoursOfPrecipitation;
            }

            public double getHoursOfRain() {
                return mHoursOfRain;
            }

            public void setHoursOfRain(double hoursOfRain) {
                mHoursOfRain = hoursOfRain;
            }

            public int getHoursOfSnow() {
                return mHoursOfSnow;
            }

            public void setHoursOfSnow(int hoursOfSnow) {
                mHoursOfSnow = hoursOfSnow;
            }

            public int getHoursOfIce() {
                return mHoursOfIce;
            }

            public void setHoursOfIce(int hoursOfIce) {
                mHoursOfIce = hoursOfIce;
            }

            public int getCloudCover() {
                return mCloudCover;
            }

            public void setCloudCover(int cloudCover) {
                mCloudCover = cloudCover;
            }

            /**
             * Source descriptor. Night also uses this class through Day.LocalSource.
             */
            public static class LocalSource {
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
             * Direction and speed. Both getters create and store empty defaults, so a Wind never
             * hands back null parts through them.
             */
            public static class Wind {
                @SerializedName("Direction")
                private Direction mDirection;
                @SerializedName("Speed")
                private Speed mSpeed;

                /**
                 * The new Speed is stored, so later calls return the same instance until a setter
                 * replaces it.
                 */
                public Speed getSpeed() {
                    if (mSpeed == null) {
                        mSpeed = new Speed();
                    }
                    return mSpeed;
                }

                public void setSpeed(Speed speed) {
                    mSpeed = speed;
                }

                public Direction getDirection() {
                    if (mDirection == null) {
                        mDirection = new Direction();
                    }
                    return mDirection;
                }

                public void setDirection(Direction direction) {
                    mDirection = direction;
                }

                /**
                 * Degrees plus two text forms, all filled by Gson with nothing derived.
                 */
                public static class Direction {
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
                 * Same Unit/UnitType/Value shape as Minimum, but with a double setter and no
                 * conversion method. Values come back in whatever unit the JSON used.
                 */
                public static class Speed {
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
             * Reuses Wind's Direction and Speed, but its getters are plain, so a missing gust part
             * gives null.
             */
            public static class WindGust {
                @SerializedName("Direction")
                private Wind.Direction mDirection;
                @SerializedName("Speed")
                private Wind.Speed mSpeed;

                public Wind.Speed getSpeed() {
                    return mSpeed;
                }

                public void setSpeed(Wind.Speed speed) {
                    mSpeed = speed;
                }

                public Wind.Direction getDirection() {
                    return mDirection;
                }

                public void setDirection(Wind.Direction direction) {
                    mDirection = direction;
                }
            }

            /**
             * Value/unit holder with no conversion method. Within this file only Day uses this
             * type.
             */
            public static class TotalLiquid {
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
             * Same shape as TotalLiquid. Night stores its rain in a Minimum instead.
             */
            public static class Rain {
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
         * Night reads the same JSON keys as Day. It reuses Day's LocalSource, Wind and WindGust,
         * but stores total liquid and rain in Minimum rather than Day's classes.
         */
        public static class Night {
            @SerializedName("Icon")
            private int mIcon;
            @SerializedName("IconPhrase")
            private String mIconPhrase;
            @SerializedName("LocalSource")
            private Day.LocalSource mLocalSource;
            @SerializedName("ShortPhrase")
            private String mShortPhrase;
            @SerializedName("LongPhrase")
            private String mLongPhrase;
            @SerializedName("PrecipitationProbability")
            private int mPrecipitationProbability;
            @SerializedName("ThunderstormProbability")
            private int mThunderstormProbability;
            @SerializedName("RainProbability")
            private int mRainProbability;
            @SerializedName("SnowProbability")
            private int mSnowProbability;
            @SerializedName("IceProbability")
            private int mIceProbability;
            @SerializedName("Wind")
            private Day.Wind mWind;
            @SerializedName("WindGust")
            private Day.WindGust mWindGust;
            /**
             * Declared as Minimum. The nested keys Unit, UnitType and Value map onto it just as
             * they map onto Day.TotalLiquid.
             */
            @SerializedName("TotalLiquid")
            private Temperature.Minimum mTotalLiquid;
            @SerializedName("Rain")
            private Temperature.Minimum mRain;
            @SerializedName("Snow")
            private Temperature.Minimum mSnow;
            @SerializedName("Ice")
            private Temperature.Minimum mIce;
            @SerializedName("HoursOfPrecipitation")
            private double mHoursOfPrecipitation;
            @SerializedName("HoursOfRain")
            private double mHoursOfRain;
            /**
             * Double here, whereas Day's field for the same key is an int.
             */
            @SerializedName("HoursOfSnow")
            private double mHoursOfSnow;
            @SerializedName("HoursOfIce")
            private double mHoursOfIce;
            @SerializedName("CloudCover")
            private int mCloudCover;

            public int getIcon() {
                return mIcon;
            }

            public void setIcon(int icon) {
                mIcon = icon;
            }

            public String getIconPhrase() {
                return mIconPhrase;
            }

            public void setIconPhrase(String iconPhrase) {
                mIconPhrase = iconPhrase;
            }

            public Day.LocalSource getLocalSource() {
                return mLocalSource;
            }

            public void setLocalSource(Day.LocalSource localSource) {
                mLocalSource = localSource;
            }

            public String getShortPhrase() {
                return mShortPhrase;
            }

            public void setShortPhrase(String shortPhrase) {
                mShortPhrase = shortPhrase;
            }

            public String getLongPhrase() {
                return mLongPhrase;
            }

            public void setLongPhrase(String longPhrase) {
                mLongPhrase = longPhrase;
            }

            public int getPrecipitationProbability() {
                return mPrecipitationProbability;
            }

            public void setPrecipitationProbability(int precipitationProbability) {
                mPrecipitationProbability = precipitationProbability;
            }

            public int getThunderstormProbability() {
                return mThunderstormProbability;
            }

            public void setThunderstormProbability(int thunderstormProbability) {
                mThunderstormProbability = thunderstormProbability;
            }

            public int getRainProbability() {
                return mRainProbability;
            }

            public void setRainProbability(int rainProbability) {
                mRainProbability = rainProbability;
            }

            public int getSnowProbability() {
                return mSnowProbability;
            }

            public void setSnowProbability(int snowProbability) {
                mSnowProbability = snowProbability;
            }

            public int getIceProbability() {
                return mIceProbability;
            }

            public void setIceProbability(int iceProbability) {
                mIceProbability = iceProbability;
            }

            /**
             * Creates a Day.Wind when missing, and that Wind then supplies default Speed and
             * Direction.
             */
            public Day.Wind getWind() {
                if (mWind == null) {
                    mWind = new Day.Wind();
                }
                return mWind;
            }

            public void setWind(Day.Wind wind) {
                mWind = wind;
            }

            public Day.WindGust getWindGust() {
                return mWindGust;
            }

            public void setWindGust(Day.WindGust windGust) {
                mWindGust = windGust;
            }

            public Temperature.Minimum getTotalLiquid() {
                return mTotalLiquid;
            }

            public void setTotalLiquid(Temperature.Minimum totalLiquid) {
                mTotalLiquid = totalLiquid;
            }

            /**
             * Creates and stores a Minimum with value 0.0 and a null unit when rain data is
             * absent.
             */
            public Temperature.Minimum getRain() {
                if (mRain == null) {
                    mRain = new Temperature.Minimum();
                }
                return mRain;
            }

            public void setRain(Temperature.Minimum rain) {
                mRain = rain;
            }

            public Temperature.Minimum getSnow() {
                if (mSnow == null) {
                    mSnow = new Temperature.Minimum();
                }
                return mSnow;
            }

            public void setSnow(Temperature.Minimum snow) {
                mSnow = snow;
            }

            /**
             * Not created on demand, so this can return null.
             */
            public Temperature.Minimum getIce() {
                return mIce;
            }

            public void setIce(Temperature.Minimum ice) {
                mIce = ice;
            }

            public double getHoursOfPrecipitation() {
                return mHoursOfPrecipitation;
            }

            /**
             * Takes an int although the field and getter use double, so only whole hours can be
             * set this way. The three hours setters below do the same.
             */
            public void setHoursOfPrecipitation(int hoursOfPrecipitation) {
                mHoursOfPrecipitation = hoursOfPrecipitation;
            }

            public double getHoursOfRain() {
                return mHoursOfRain;
            }

            public void setHoursOfRain(int hoursOfRain) {
                mHoursOfRain = hoursOfRain;
            }

            public double getHoursOfSnow() {
                return mHoursOfSnow;
            }

            public void setHoursOfSnow(int hoursOfSnow) {
                mHoursOfSnow = hoursOfSnow;
            }

            public double getHoursOfIce() {
                return mHoursOfIce;
            }

            public void setHoursOfIce(int hoursOfIce) {
                mHoursOfIce = hoursOfIce;
            }

            public int getCloudCover() {
                return mCloudCover;
            }

            public void setCloudCover(int cloudCover) {
                mCloudCover = cloudCover;
            }
        }

        /**
         * One air quality or pollen entry, with values copied as received.
         */
        public static class AirAndPollen {
            @SerializedName("Name")
            private String mName;
            /**
             * An int here, unlike the double values used by the measurement holders above.
             */
            @SerializedName("Value")
            private int mValue;
            @SerializedName("Category")
            private String mCategory;
            @SerializedName("CategoryValue")
            private int mCategoryValue;
            @SerializedName("Type")
            private String mType;

            public String getName() {
                return mName;
            }

            public void setName(String name) {
                mName = name;
            }

            public int getValue() {
                return mValue;
            }

            public void setValue(int value) {
                mValue = value;
            }

            public String getCategory() {
                return mCategory;
            }

            public void setCategory(String category) {
                mCategory = category;
            }

            public int getCategoryValue() {
                return mCategoryValue;
            }

            public void setCategoryValue(int categoryValue) {
                mCategoryValue = categoryValue;
            }

            public String getType() {
                return mType;
            }

            public void setType(String type) {
                mType = type;
            }
        }
    }
}
