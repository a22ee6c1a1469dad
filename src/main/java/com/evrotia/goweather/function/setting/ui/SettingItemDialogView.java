/*
 * A dialog row that adds a smaller value text after the title. It owns a DialogContentPresenter
 * built from the XML entries and entryValues resource ids. Presenters read and set the chosen
 * value through getViewContentPresenter, then put the option text in with setContentText. The view
 * never refreshes that text on its own.
 */
package com.evrotia.goweather.function.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * A settings row that shows its current choice and opens a choice dialog. The options come from
 * android:entries, their values from android:entryValues (the positions when absent).
 */
public class SettingItemDialogView extends SettingItemBaseView {

	private TextView mContentView;
	private DialogContentPresenter mContentPresenter;

	public SettingItemDialogView(Context context) {
		this(context, null);
	}

	public SettingItemDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContentView = new TextView(context);
		mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mContentView.setTextColor(getResources().getColor(R.color.setting_item_content));
		addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// With no attributes or no android:entries resource, the id is 0 and the presenter keeps
		// an empty option list until setOptions is called.
		int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
		int values = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0);
		// The presenter loads its options at once, parsing each entryValues string as an int;
		// without entryValues each option's value is its position, e.g. 0, 1, 2.
		mContentPresenter = new DialogContentPresenter(this, entries, values);
	}

	public void setContentText(String text) {
		mContentView.setText(text);
	}

	public DialogContentPresenter getViewContentPresenter() {
		return mContentPresenter;
	}
}
