package com.evrotia.goweather.function.setting.module;

import com.evrotia.goweather.function.setting.bean.PackageRecord;

/**
 * Receives the language picked in the list, and the language package to download.
 */
public interface LanguageCallback {
	public void onLanguageSelected(String code, String packageName, String languageName);

	public void onDownload(PackageRecord pr);
}
