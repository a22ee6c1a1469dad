/*
 * Builds a 19-field event log line joined by "||" that ends with the advertising id. reset
 * restores the app, action, status, source and remark fields but leaves entrance, sub-entrance and
 * position as they were.
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;
import android.text.TextUtils;

public class EventStatRecord extends StatRecord {
	public EventStatRecord(Context context, int tag) {
		super(context, 20, tag);
	}

	@Override
	public void reset() {
		this.mAppId = "0";
		this.action = "0";
		this.status = "1";
		this.source = "0";
		this.mRemark = "0";
	}

	@Override
	public String toLogString() {
		StringBuilder sb = new StringBuilder();

		// mLogTime is overwritten on each call, so it holds the time of the last line built.
		sb.append(statType)
				.append("||")
				.append(androidId)
				.append("||")
				.append(this.mLogTime = formatTime("%Y-%m-%d %H:%M:%S"))
				.append("||")
				.append(tag)
				.append("||")
				.append(mAppId)
				.append("||")
				.append(action)
				.append("||")
				.append(status)
				.append("||")
				.append(mCountry)
				.append("||")
				.append(channel)
				.append("||")
				.append(versionCode)
				.append("||")
				.append(appVersion)
				.append("||")
				.append(mEntrance)
				.append("||")
				.append(subEntrance)
				.append("||")
				.append(mPosition)
				.append("||")
				.append(deviceId)
				.append("||")
				.append(goId)
				.append("||")
				.append(source)
				.append("||")
				.append(mRemark)
				.append("||")
				.append(googleAdId);
		return sb.toString();
	}

	public void setDeviceId(String deviceId) {
		// A null or empty id is ignored, which keeps the id read in the StatRecord constructor.
		if(!TextUtils.isEmpty(deviceId)) {
			this.deviceId = deviceId;
		}
	}
}
