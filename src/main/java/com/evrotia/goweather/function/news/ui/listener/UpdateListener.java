package com.evrotia.goweather.function.news.ui.listener;

/**
 * 　　* @Description:更新回调　　
 */
public interface UpdateListener {
	/**
	 * 　　* @Title: onUpdate　　
	 * * @Description: 更新回调　　
	 */
	void onUpdate();
}
