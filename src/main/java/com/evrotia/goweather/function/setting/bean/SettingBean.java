/*
 * Carries the whole set of app settings as public fields with defaults, and moves them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor walk the fields in
 * the same fixed order, which is not the order the fields are declared in. Both must change
 * together: a Parcel holds no field names, so a shifted read fills every later field with the
 * wrong value. CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.evrotia.goweather.function.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingBean implements Parcelable {

	public boolean notifyEnabled = true;
	public boolean notifySound = true;
	public boolean notifyVibrate = true;
	public String ringtone = "";

	public boolean autoLocate = true;
	public int visibilityUnit = 1;
	public int pressureUnit = 0;
	public int windUnit = 1;
	public int temperatureUnit = 1;
	/**
	 * Evaluates to 7,200,000, which is a day in milliseconds (86,400,000) divided by 12.
	 */
	public int refreshInterval = 24 * 3600 * 1000 / 12;

	public boolean showHumidity = false;
	public boolean showUvIndex = false;
	public boolean showForecast = true;
	public boolean showAlerts = false;
	public int dateFormat = 1;
	public int timeFormat = 2;
	public boolean showSeconds;

	public int fontSize;
	public String fontName = "";

	public String iconPack = "";
	public boolean showCurrentIcon;
	public boolean shortcutEnabled;

	public boolean showLocation = true;
	public String lastSyncKey;

	public int widgetRows = 9;
	public int widgetColumns = 9;

	public boolean animateBackground = true;
	public boolean debugMode;

	public int density = 2;
	public int layoutMode = 1;

	public int iconStyle;

	public String notificationStyle = "notification_style_default";
	public boolean notifyOnUpdate = true;
	public boolean notifyOnAlert = true;
	public String alertSound;

	public String widgetTheme = "app_widget_theme_default_transparent";
	public String widgetBackground = "";
	public String widgetFont = "";

	public boolean showWelcome = true;


	/**
	 * Leaves every field at its declared default; fields without an initializer start at false, 0
	 * or null.
	 */
	public SettingBean() {

	}

	/**
	 * Reads values in exactly the order writeToParcel writes them, and each boolean comes back
	 * from a single byte where any nonzero value means true. String fields with no initializer,
	 * such as alertSound and lastSyncKey, can pass through writeString and readString as null.
	 */
	protected SettingBean(Parcel in) {
		notifyEnabled = in.readByte() != 0;
		notifySound = in.readByte() != 0;
		notifyVibrate = in.readByte() != 0;
		ringtone = in.readString();
		refreshInterval = in.readInt();
		windUnit = in.readInt();
		temperatureUnit = in.readInt();
		showHumidity = in.readByte() != 0;
		pressureUnit = in.readInt();
		showUvIndex = in.readByte() != 0;
		visibilityUnit = in.readInt();
		showForecast = in.readByte() != 0;
		showAlerts = in.readByte() != 0;
		fontName = in.readString();
		fontSize = in.readInt();
		dateFormat = in.readInt();
		timeFormat = in.readInt();
		showSeconds = in.readByte() != 0;
		showLocation = in.readByte() != 0;
		autoLocate = in.readByte() != 0;
		animateBackground = in.readByte() != 0;
		showCurrentIcon = in.readByte() != 0;
		widgetRows = in.readInt();
		widgetColumns = in.readInt();
		iconPack = in.readString();
		iconStyle = in.readInt();
		shortcutEnabled = in.readByte() != 0;
		layoutMode = in.readInt();
		density = in.readInt();

		notificationStyle = in.readString();
		notifyOnUpdate = in.readByte() != 0;
		notifyOnAlert = in.readByte() != 0;
		alertSound = in.readString();

		widgetTheme = in.readString();
		widgetBackground = in.readString();
		widgetFont = in.readString();

		debugMode = in.readByte() != 0;
		lastSyncKey = in.readString();
		showWelcome = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// Reports no special contents such as file descriptors, since only primitives and strings
		// are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is packed as one byte, 1 for true and 0 for false, which is the form the
		// Parcel constructor decodes.
		dest.writeByte((byte) (notifyEnabled ? 1 : 0));
		dest.writeByte((byte) (notifySound ? 1 : 0));
		dest.writeByte((byte) (notifyVibrate ? 1 : 0));
		dest.writeString(ringtone);
		dest.writeInt(refreshInterval);
		dest.writeInt(windUnit);
		dest.writeInt(temperatureUnit);
		dest.writeByte((byte) (showHumidity ? 1 : 0));
		dest.writeInt(pressureUnit);
		dest.writeByte((byte) (showUvIndex ? 1 : 0));
		dest.writeInt(visibilityUnit);
		dest.writeByte((byte) (showForecast ? 1 : 0));
		dest.writeByte((byte) (showAlerts ? 1 : 0));
		dest.writeString(fontName);
		dest.writeInt(fontSize);
		dest.writeInt(dateFormat);
		dest.writeInt(timeFormat);
		dest.writeByte((byte) (showSeconds ? 1 : 0));
		dest.writeByte((byte) (showLocation ? 1 : 0));
		dest.writeByte((byte) (autoLocate ? 1 : 0));
		dest.writeByte((byte) (animateBackground ? 1 : 0));
		dest.writeByte((byte) (showCurrentIcon ? 1 : 0));
		dest.writeInt(widgetRows);
		dest.writeInt(widgetColumns);
		dest.writeString(iconPack);
		dest.writeInt(iconStyle);
		dest.writeByte((byte) (shortcutEnabled ? 1 : 0));
		dest.writeInt(layoutMode);
		dest.writeInt(density);

		// The notification, widget and trailing groups come after density in the stream, so the
		// constructor must read them in this same place and order.
		dest.writeString(notificationStyle);
		dest.writeByte((byte) (notifyOnUpdate ? 1 : 0));
		dest.writeByte((byte) (notifyOnAlert ? 1 : 0));
		dest.writeString(alertSound);

		dest.writeString(widgetTheme);
		dest.writeString(widgetBackground);
		dest.writeString(widgetFont);

		dest.writeByte((byte) (debugMode ? 1 : 0));
		dest.writeString(lastSyncKey);
		dest.writeByte((byte) (showWelcome ? 1 : 0));
	}

	/**
	 * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
	 * and newArray makes a typed array of the given size with null entries.
	 */
	public static final Creator<SettingBean> CREATOR = new Creator<SettingBean>() {
		@Override
		public SettingBean createFromParcel(Parcel in) {
			return new SettingBean(in);
		}

		@Override
		public SettingBean[] newArray(int size) {
			return new SettingBean[size];
		}
	};
}
