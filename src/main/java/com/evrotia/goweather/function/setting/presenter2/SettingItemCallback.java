package com.evrotia.goweather.function.setting.presenter2;

/**
 * 设置项的回调
 */
public interface SettingItemCallback {
	/**
	 * Hooks of one settings item: onShow shows the current value, onItemClick handles a tap and
	 * onSave writes a changed choice to the controller.
	 */
	void onShow();

	void onItemClick();

	void onSave();

	void onDestroy();

}
