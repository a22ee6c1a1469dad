/*
 * Maps one hour of a forecast JSON array to Java through Gson SerializedName keys, with a nested
 * Temperature object for the reading. Temperature keeps the value in the unit the JSON gave and
 * converts only on read, through getValue(int). That method calls TemperatureUtils just when the
 * requested scale differs from the stored unit letter, and otherwise returns the stored number as
 * it is.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.evrotia.goweather.util.TemperatureUtils;

public class Forecast24hBean {

    @SerializedName("DateTime")
    private String mDateTime;

    @SerializedName("EpochDateTime")
    private int mEpochDateTime;

    @SerializedName("WeatherIcon")
    private int mWeatherIcon;

    @SerializedName("IconPhrase")
    private String mIconPhrase;

    @SerializedName("IsDaylight")
    private boolean mIsDaylight;

    @SerializedName("Temperature")
    private Temperature mTemperature;

    @SerializedName("PrecipitationProbability")
    private int mPrecipitationProbability;

    @SerializedName("MobileLink")
    private String mMobileLink;

    @SerializedName("Link")
    private String mLink;

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public int getEpochDateTime() {
        return mEpochDateTime;
    }

    public void setEpochDateTime(int epochDateTime) {
        mEpochDateTime = epochDateTime;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public String getIconPhrase() {
        return mIconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        mIconPhrase = iconPhrase;
    }

    /**
     * The name comes from the field mIsDaylight with its prefix dropped; Gson fills the field
     * directly and does not use this getter.
     */
    public boolean isIsDaylight() {
        return mIsDaylight;
    }

    public void setIsDaylight(boolean isDaylight) {
        mIsDaylight = isDaylight;
    }

    public Temperature getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Temperature temperature) {
        mTemperature = temperature;
    }

    public int getPrecipitationProbability() {
        return mPrecipitationProbability;
    }

    public void setPrecipitationProbability(int precipitationProbability) {
        mPrecipitationProbability = precipitationProbability;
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

    public static class Temperature {
        /**
         * Stored in whatever unit mUnit names; read it through getValue(int) to get a chosen
         * scale.
         */
        @SerializedName("Value")
        private double mValue;

        @SerializedName("Unit")
        private String mUnit;

        @SerializedName("UnitType")
        private int mUnitType;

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

		// type 0 asks for Celsius, any other value for Fahrenheit; converts from the stored unit when they differ
		public double getValue(int type) {
			if (type == 0) {
				// Only the exact string "F" triggers conversion; a null, lower-case or other unit
				// returns the stored value unchanged.
				if ("F".equals(mUnit)) {
					return TemperatureUtils.fahrenheitToCelsius(mValue, 1);
				} else {
					return mValue;
				}
			} else {
				if ("C".equals(mUnit)) {
					// Rounds to the nearest whole degree before converting, so 21.6 becomes 22 and
					// 21.4 becomes 21; Math.round yields a long, which is narrowed here to int.
					return TemperatureUtils
						.celsiusToFahrenheit(new Long(Math.round(mValue)).intValue());
				} else {
					// Reached for "F" and also for any unit other than "C", so an unknown unit
					// comes back as it is.
					return mValue;
				}
			}
		}
	}
}
