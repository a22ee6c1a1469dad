package com.evrotia.goweather.function.news.ui.listener;

/**
 * 　　* @Description: 刷新状态监听　　
 */
public interface StateListener {
	/**
	 * 　　* @Title: onStateChanged　　
	 * * @Description: 状态回调　　
	 */
	void onStateChanged(int state, boolean canChangeHeader, boolean byDrag);
	/**
	 * 　　* @Title: onPrepare　　
	 * * @Description: 准备状态回调　　
	 */
	void onPrepare();
	/**
	 * 　　* @Title: onReset　　
	 * * @Description: 重置回调　　
	 */
	void onReset();
	/**
	 * 　　* @Title: onFinish　　
	 * * @Description: 完成回调　　
	 */
	void onFinish();
	/**
	 * 　　* @Title: onRelease　　
	 * * @Description: 释放回调　　
	 */
	void onRelease();
}
