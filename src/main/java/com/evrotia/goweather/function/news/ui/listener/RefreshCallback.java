package com.evrotia.goweather.function.news.ui.listener;

/**
 * 　　* @Description: 刷新接口
 */
public interface RefreshCallback {
	/**
	 * 　　* @Title: onRefresh　　
	 * * @Description: 刷新接口　　
	 */
	void onRefresh();
}
