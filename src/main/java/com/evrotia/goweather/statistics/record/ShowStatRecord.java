/*
 * Builds an 18-field display log line in the same order as EventStatRecord but without the
 * advertising id. The tag is fixed and passed to StatRecord.
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;

public class ShowStatRecord extends StatRecord {
	public ShowStatRecord(Context context) {
		super(context, 59, 126);
	}

	@Override
	public void reset() {
		this.mAppId = "0";
		this.action = "0";
		// Status resets to "0" here, while the action, event and detail records reset it to "1".
		this.status = "0";
		this.subEntrance = "0";
		this.mPosition = "0";
		this.mEntrance = "0";
		// This replaces the device id read in the StatRecord constructor, so every line built
		// after a reset carries "0" in that field.
		this.deviceId = "0";
		this.source = "0";
		this.mRemark = "0";
	}

	@Override
	public String toLogString() {
		StringBuilder sb = new StringBuilder();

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
				.append(mRemark);

		return sb.toString();
	}
}
