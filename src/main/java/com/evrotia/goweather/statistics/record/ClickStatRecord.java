/*
 * Builds a 12-field click log line joined by "||", with the log time placed before androidId and
 * the extra field last. setActionName and setStatusName write the same fields as the inherited
 * setAction and setStatus.
 */
package com.evrotia.goweather.statistics.record;

import android.content.Context;

public class ClickStatRecord extends StatRecord {
	public ClickStatRecord(Context baseContext, int tag) {
		super(baseContext, 24, tag);
	}

	@Override
	public void reset() {
		// Only action and status are cleared. Every other field, including extra, keeps its value
		// across a reset.
		this.action = "0";
		this.status = "0";
	}

	public void setActionName(String action) {
		this.action = action;
	}

	public void setStatusName(String status) {
		this.status = status;
	}

	@Override
	public String toLogString() {
		StringBuilder sb = new StringBuilder();

		sb.append(this.statType)
				.append("||")
				.append(this.mLogTime = formatTime("%Y-%m-%d %H:%M:%S"))
				.append("||")
				.append(this.androidId)
				.append("||")
				.append(this.goId)
				.append("||")
				.append(this.mCountry)
				.append("||")
				.append(this.channel)
				.append("||")
				.append(this.versionCode)
				.append("||")
				.append(this.appVersion)
				.append("||")
				.append(this.tag)
				.append("||")
				.append(this.action)
				.append("||")
				.append(this.status)
				.append("||")
				.append(this.extra);
		return sb.toString();
	}
}
