package com.evrotia.goweather.function.setting.module;

import com.evrotia.goweather.function.setting.bean.PackageRecord;

/**
 * Receives language entry values and package records through separate callbacks.
 */
public interface LanguageCallback {
	public void onEntry(String entryValue, String entryNameValue, String entryNameValue2);

	public void onPackageRecord(PackageRecord pr);
}
