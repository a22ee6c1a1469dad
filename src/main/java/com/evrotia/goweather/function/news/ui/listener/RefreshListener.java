package com.evrotia.goweather.function.news.ui.listener;

/**
 * 　　* @Description: 刷新回调
 */
public interface RefreshListener {
	/**
	 * 　　* @Title: onRefresh　　
	 * * @Description: 刷新接口　　
	 */
	void onRefresh();
}
