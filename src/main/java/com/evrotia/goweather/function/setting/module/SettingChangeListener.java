package com.evrotia.goweather.function.setting.module;

/**
 * Called on the main thread with the key of a setting after a notifying commit.
 */
public interface SettingChangeListener {

	/**
	 * <br>功能描述: 监听设置变化 <br>
	 * @param key 变化的设置项
	 */
	public void onSettingChanged(int key);
}
