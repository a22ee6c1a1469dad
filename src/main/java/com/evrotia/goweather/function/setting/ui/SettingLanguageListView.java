/*
 * A ListView that forwards onShow, onItemClick, onSave and onDestroy to the presenter attached
 * with setSettingHandle. This lets the settings page drive it like a row. With no handle set, or
 * after onDestroy, every call does nothing.
 */
package com.evrotia.goweather.function.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evrotia.goweather.function.setting.presenter2.SettingItemCallback;

/**
 * The list of languages on the language page; hands its lifecycle calls on to its presenter.
 */
public class SettingLanguageListView extends ListView implements SettingItemCallback {

	private SettingItemCallback mHandle;

	public SettingLanguageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSettingHandle(SettingItemCallback handle) {
		mHandle = handle;
	}

	@Override
	public void onShow() {
		if (mHandle != null) {
			mHandle.onShow();
		}
	}

	@Override
	public void onItemClick() {
		if (mHandle != null) {
			mHandle.onItemClick();
		}
	}

	@Override
	public void onSave() {
		if (mHandle != null) {
			mHandle.onSave();
		}
	}

	@Override
	public void onDestroy() {
		if (mHandle != null) {
			mHandle.onDestroy();
			// Cleared after forwarding, so the presenter gets onDestroy at most once and is no
			// longer referenced.
			mHandle = null;
		}
	}
}
