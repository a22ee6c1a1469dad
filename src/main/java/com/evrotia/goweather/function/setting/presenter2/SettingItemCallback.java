package com.evrotia.goweather.function.setting.presenter2;

/**
 * 设置项的回调
 */
public interface SettingItemCallback {
	/**
	 * Hooks for visibility and lifecycle changes of one settings item.
	 */
	void onShow();

	void onHide();

	void onResume();

	void onDestroy();

}
