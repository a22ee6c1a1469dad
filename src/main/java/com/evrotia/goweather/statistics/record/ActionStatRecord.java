/*
 * Builds one action log line of 24 fields joined by "||". It starts with the device and app
 * identity fields from StatRecord and ends with the action fields. reset puts those action fields
 * back to "0", except status, which becomes "1".
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;

public class ActionStatRecord extends StatRecord {
	public ActionStatRecord(Context context, int tag) {
		super(context, 103, tag);
	}

	@Override
	public void reset() {
		this.mAppId = "0";
		this.action = "0";
		this.mEntrance = "0";
		this.status = "1";
		this.source = "0";
		this.mRemark = "0";
		this.subEntrance = "0";
	}

	@Override
	public String toLogString() {
		StringBuilder sb = new StringBuilder();

		// Building the line also stores the formatted time in mLogTime. The run of ten pipes after
		// googleAdId writes four empty fields before tag.
		sb.append(statType)
				.append("||")
				.append(androidId)
				.append("||")
				.append(goId)
				.append("||")
				.append(deviceId)
				.append("||")
				.append(this.mLogTime = formatTime("%Y-%m-%d %H:%M:%S"))
				.append("||")
				.append(mCountry)
				.append("||")
				.append(channel)
				.append("||")
				.append(versionCode)
				.append("||")
				.append(appVersion)
				.append("||")
				.append(googleAdId)
				.append("||||||||||")
				.append(tag)
				.append("||")
				.append(mAppId)
				.append("||")
				.append(action)
				.append("||")
				.append(status)
				.append("||")
				.append(mEntrance)
				.append("||")
				.append(subEntrance)
				.append("||")
				.append(mPosition)
				.append("||")
				.append(source)
				.append("||")
				.append(tail)
				.append("||")
				.append(mRemark);
		return sb.toString();
	}
}
