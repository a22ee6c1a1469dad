/*
 * Base for each location source: the constructor stores the context and requester, start sets the
 * callback and begins a lookup, returning whether the requester should arm a timeout, and cancel
 * stops it.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;

/**
 * 定位基类
 */
public abstract class LocationProvider {

	protected LocationCallback callback;
	protected Context mContext;
	protected LocationRequester requester;

	/**
	 * 构造函数
	 */
	protected LocationProvider(Context context, LocationRequester requester) {
		mContext = context;
		this.requester = requester;

	}

	/**
	 * 开始定位
	 */
	abstract public boolean start(int taskId, LocationCallback locationCallback);

	/**
	 * 取消提交
	 */
	abstract public void cancel();

}
