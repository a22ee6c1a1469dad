/*
 * Maps one weather alert JSON object to Java fields through Gson's SerializedName annotations, so
 * each private field is filled from the JSON key named above it, and the getters and setters only
 * pass values through. Nested JSON objects become the static classes: Description holds a
 * localized and English text pair and is reused for both the alert description and an area's last
 * action; Color holds a name, red, green and blue parts and a hex string; Area holds one entry of
 * the alert's area list. Gson leaves a field at its Java default, null or 0, when its key is
 * absent.
 */
package com.evrotia.goweather.function.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertBean {

	@SerializedName("CountryCode")
	private String mCountryCode;

	@SerializedName("AlertID")
	private int mAlertID;

	@SerializedName("Description")
	private Description mDescription;

	@SerializedName("Category")
	private String mCategory;

	@SerializedName("Priority")
	private int mPriority;

	@SerializedName("Type")
	private String mType;

	@SerializedName("TypeID")
	private String mTypeID;

	/**
	 * Declared as Object, so Gson stores whatever JSON value it finds here as a generic value
	 * rather than a typed bean: a JSON object becomes a map, an array a list, a number a Double
	 * and a string a String. Callers must check its runtime type before using it.
	 */
	@SerializedName("Class")
	private Object mClazz;

	@SerializedName("Level")
	private String mLevel;

	@SerializedName("Color")
	private Color mColor;

	@SerializedName("Source")
	private String mSource;

	@SerializedName("SourceId")
	private int mSourceId;

	@SerializedName("Disclaimer")
	private String mDisclaimer;

	@SerializedName("MobileLink")
	private String mMobileLink;

	@SerializedName("Link")
	private String mLink;

	/**
	 * Filled from a JSON array of area objects; it stays null, not empty, when the key is missing,
	 * so code that iterates it needs a null check.
	 */
	@SerializedName("Area")
	private List<Area> mArea;

	public String getCountryCode() {
		return mCountryCode;
	}

	public void setCountryCode(String countryCode) {
		mCountryCode = countryCode;
	}

	public int getAlertID() {
		return mAlertID;
	}

	public void setAlertID(int alertID) {
		mAlertID = alertID;
	}

	public Description getDescription() {
		return mDescription;
	}

	public void setDescription(Description description) {
		mDescription = description;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getTypeID() {
		return mTypeID;
	}

	public void setTypeID(String typeID) {
		mTypeID = typeID;
	}

	public Object getClazz() {
		return mClazz;
	}

	public void setClazz(Object clazz) {
		mClazz = clazz;
	}

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String level) {
		mLevel = level;
	}

	public Color getColor() {
		return mColor;
	}

	public void setColor(Color color) {
		mColor = color;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public int getSourceId() {
		return mSourceId;
	}

	public void setSourceId(int sourceId) {
		mSourceId = sourceId;
	}

	public String getDisclaimer() {
		return mDisclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		mDisclaimer = disclaimer;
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

	public List<Area> getArea() {
		return mArea;
	}

	public void setArea(List<Area> area) {
		mArea = area;
	}

	/**
	 * Each area carries its own start and end, given both as text and as int epoch values; nothing
	 * here checks that the text and number agree or that the end follows the start.
	 */
	public static class Area {
		@SerializedName("Name")
		private String mName;

		@SerializedName("StartTime")
		private String mStartTime;

		/**
		 * As an int this holds at most 2147483647, and Gson rejects a larger JSON number for this
		 * field with a parse error instead of wrapping it.
		 */
		@SerializedName("EpochStartTime")
		private int mEpochStartTime;

		@SerializedName("EndTime")
		private String mEndTime;

		@SerializedName("EpochEndTime")
		private int mEpochEndTime;

		@SerializedName("LastAction")
		private Description mLastAction;

		@SerializedName("Text")
		private String mText;

		@SerializedName("LanguageCode")
		private String mLanguageCode;

		@SerializedName("Summary")
		private String mSummary;

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			mName = name;
		}

		public String getStartTime() {
			return mStartTime;
		}

		public void setStartTime(String startTime) {
			mStartTime = startTime;
		}

		public int getEpochStartTime() {
			return mEpochStartTime;
		}

		public void setEpochStartTime(int epochStartTime) {
			mEpochStartTime = epochStartTime;
		}

		public String getEndTime() {
			return mEndTime;
		}

		public void setEndTime(String endTime) {
			mEndTime = endTime;
		}

		public int getEpochEndTime() {
			return mEpochEndTime;
		}

		public void setEpochEndTime(int epochEndTime) {
			mEpochEndTime = epochEndTime;
		}

		public Description getLastAction() {
			return mLastAction;
		}

		public void setLastAction(Description lastAction) {
			mLastAction = lastAction;
		}

		public String getText() {
			return mText;
		}

		public void setText(String text) {
			mText = text;
		}

		public String getLanguageCode() {
			return mLanguageCode;
		}

		public void setLanguageCode(String languageCode) {
			mLanguageCode = languageCode;
		}

		public String getSummary() {
			return mSummary;
		}

		public void setSummary(String summary) {
			mSummary = summary;
		}
	}

	/**
	 * The red, green and blue parts are stored apart from the hex string, and nothing here keeps
	 * them in step, so changing one through a setter leaves the other as it was.
	 */
	public static class Color {
		@SerializedName("Name")
		private String mName;

		@SerializedName("Red")
		private int mRed;

		@SerializedName("Green")
		private int mGreen;

		@SerializedName("Blue")
		private int mBlue;

		@SerializedName("Hex")
		private String mHex;

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			mName = name;
		}

		public int getRed() {
			return mRed;
		}

		public void setRed(int red) {
			mRed = red;
		}

		public int getGreen() {
			return mGreen;
		}

		public void setGreen(int green) {
			mGreen = green;
		}

		public int getBlue() {
			return mBlue;
		}

		public void setBlue(int blue) {
			mBlue = blue;
		}

		public String getHex() {
			return mHex;
		}

		public void setHex(String hex) {
			mHex = hex;
		}
	}

	/**
	 * Holds the same text in two forms; nothing here chooses between them, so each caller decides
	 * whether to show Localized or English.
	 */
	public static class Description {
		@SerializedName("Localized")
		private String mLocalized;

		@SerializedName("English")
		private String mEnglish;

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

}
