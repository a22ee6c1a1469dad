/*
 * A horizontal settings row that builds its own title TextView from the XML android:title
 * attribute. It forwards onShow, onItemClick, onSave and onDestroy to the presenter attached with
 * setSettingHandle. Until a handle is set, and after onDestroy clears it, each forwarded call does
 * nothing. Subclasses add their value view or check box after the title. The row also stores a
 * fragment class for rows that open another page, but never reads it itself.
 */
package com.evrotia.goweather.function.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter2.SettingItemCallback;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * One settings row: a title (android:title) and, in subclasses, a value or a check box. It hands
 * its lifecycle calls on to the presenter set with setSettingHandle.
 */
public class SettingItemBaseView extends LinearLayout implements SettingItemCallback {

	/**
	 * Framework namespace used to read title, entries and entryValues straight from the raw
	 * AttributeSet, with no declared styleable.
	 */
	protected static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	protected TextView mTitleView;
	private SettingItemCallback mHandle;
	private Class<? extends BaseFragment> mOpenFragment;

	public SettingItemBaseView(Context context) {
		this(context, null);
	}

	public SettingItemBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 16dp converted to pixels for the screen's density, e.g. 32 px at a density of 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		setPadding(padding, 0, padding, 0);
		setBackgroundResource(R.color.base_dialog_bg);
		// The row as a whole takes the touch, so children such as the check box need not be
		// clickable.
		setClickable(true);
		mTitleView = new TextView(context);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTitleView.setTextColor(getResources().getColor(R.color.setting_item_title));
		if (attrs != null) {
			// Reads only a resource reference: a literal string in android:title yields 0 here and
			// leaves the title empty.
			int titleId = attrs.getAttributeResourceValue(ANDROID_NS, "title", 0);
			if (titleId != 0) {
				mTitleView.setText(titleId);
			}
		}
		// Width 0 with weight 1 makes the title take all space left by later children, which
		// pushes a subclass's value or box to the right edge.
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * DialogContentPresenter uses this as its dialog title.
	 */
	public CharSequence getTitle() {
		return mTitleView.getText();
	}

	public void setSettingHandle(SettingItemCallback handle) {
		mHandle = handle;
	}

	public void setOpenFragment(Class<? extends BaseFragment> fragment) {
		mOpenFragment = fragment;
	}

	public Class<? extends BaseFragment> getOpenFragment() {
		return mOpenFragment;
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
			// Clearing the handle after forwarding drops the presenter reference, so a second
			// onDestroy or any later call reaches nothing.
			mHandle = null;
		}
	}
}
