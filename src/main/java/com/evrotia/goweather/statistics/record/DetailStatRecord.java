/*
 * Builds a detail log line from StatRecord's fields plus two extra fields, taking its time from
 * StatisticsUtils.getLogTime rather than formatTime. Unlike the other records, the line ends with
 * a trailing "||" and a CRLF, and goId is written twice, as field 16 and field 21.
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;

import com.evrotia.goweather.statistics.StatisticsUtils;

public class DetailStatRecord extends StatRecord {
	public DetailStatRecord(Context context, int tag) {
		super(context, 41, tag);
	}

	@Override
	public void reset() {
		// extraOne and extraTwo are not touched here, so values set through setExtraOne and
		// setExtraTwo survive a reset.
		mAppId = "0";
		action = "0";
		status = "1";
		source = "0";
		mRemark = "0";
	}

	@Override
	public String toLogString() {
		StringBuilder sb = new StringBuilder();

		// Assigning mLogTime inside the chain keeps the field equal to the time actually written.
		sb.append(statType)
				.append("||")
				.append(androidId)
				.append("||")
				.append(this.mLogTime = StatisticsUtils.getLogTime())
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
				// a missing device id is replaced by zeros and kept
				.append(deviceId == null ? (deviceId = "0000000000000000") : deviceId)
				.append("||")
				.append(goId)
				.append("||")
				.append(source)
				.append("||")
				.append(mRemark)
				.append("||")
				.append(extraOne)
				.append("||")
				.append(extraTwo)
				.append("||")
				.append(goId)
				.append("||")
				.append("\r\n");

		return sb.toString();
	}

	public void setExtraOne(String notifyID) {
		extraOne = notifyID;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}
}
