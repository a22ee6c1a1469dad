/*
 * Base class for the statistics log records. The constructor gathers the identity and app fields
 * shared by every line, and each subclass picks the stat type, defines reset and lays out the
 * fields in toLogString. Every field starts as "0", so a value that is never filled in prints as
 * "0". The setters accept any string, and a null prints as "null" unless a subclass replaces it.
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;
import android.text.format.Time;

import com.sytadex.go.gostaticsdk.utiltool.UtilTool;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.statistics.StatisticsUtils;
import com.evrotia.goweather.util.AppInfoUtils;
import com.evrotia.goweather.util.ProcessUtils;

public class StatRecord {
	/**
	 * One formatter is shared by all records, so formatTime holds its lock while the time is set,
	 * shifted and formatted.
	 */
	private static final Time timeFormatter = new Time();

	protected int statType;
	protected int tag;
	protected String mLogTime = "0";
	protected String androidId = "0";
	protected String goId = "0";
	protected String mCountry = "0";
	protected String channel = "0";
	protected String versionCode = "0";
	protected String appVersion = "0";
	protected String action = "0";
	protected String status = "0";
	protected String extra = "0";
	protected String mAppId = "0";
	protected String mEntrance = "0";
	protected String subEntrance = "0";
	protected String mPosition = "0";
	protected String deviceId = "0";
	protected String source = "0";
	protected String mRemark = "0";
	protected String extraOne = "0";
	protected String extraTwo = "0";
	protected String extraThree = "0";
	protected String googleAdId = "0";
	protected String tail = "0";

	public StatRecord(Context context, int type, int tag) {
		this.statType = type;
		this.tag = tag;
		this.androidId = StatisticsUtils.getAndroidId(context);
		this.mCountry = StatisticsUtils.getCountry(context).toUpperCase();
		this.channel = DebugFlags.channelId;
		this.versionCode = String.valueOf(AppState.getVersionCode());
		this.appVersion = ProcessUtils.getVersionName(context, context.getPackageName());
		// goId is read only when the permission check passes. Otherwise it stays "0" and a pending
		// feature is registered with PermissionManager.
		if (PermissionManager.getInstance().isPermissionGranted(2)) {
			this.goId = UtilTool.getGOId(context);
		} else {
			PermissionManager.getInstance().addPendingFeature(16);
		}
		this.googleAdId = ProcessUtils.getGoogleAdvertisingId();
		this.deviceId = AppInfoUtils.getDeviceId();
	}

	// Formats the current time shifted to GMT+8.
	protected String formatTime(String pattern) {
		// gmtoff is the local offset in seconds and 28800 seconds is eight hours, so the shift
		// turns local wall time into GMT+8 wall time. On a UTC+2 device gmtoff is 7200, so the
		// shift is (7200 - 28800) * 1000 = -21,600,000 ms, which adds six hours.
		synchronized (timeFormatter) {
			timeFormatter.setToNow();
			timeFormatter.set(
					timeFormatter.toMillis(true) - (timeFormatter.gmtoff - 28800) * 1000);
			return timeFormatter.format(pattern);
		}
	}

	public void reset() {
	}

	public String toLogString() {
		return "";
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setEntrance(String entrance) {
		mEntrance = entrance;
	}

	public void setSubEntrance(String subEntrance) {
		this.subEntrance = subEntrance;
	}

	public void setPosition(String position) {
		mPosition = position;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setRemark(String remark) {
		mRemark = remark;
	}
}
