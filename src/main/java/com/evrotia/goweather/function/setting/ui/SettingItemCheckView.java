package com.evrotia.goweather.function.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A settings row with a check box; a click on the row toggles it through its presenter.
 */
public class SettingItemCheckView extends SettingItemBaseView {

	private CheckBox mCheckBox;

	public SettingItemCheckView(Context context) {
		this(context, null);
	}

	public SettingItemCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckBox = new CheckBox(context);
		// The row takes the click, so the box itself does not.
		mCheckBox.setClickable(false);
		mCheckBox.setFocusable(false);
		addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}

	public void toggle() {
		mCheckBox.toggle();
	}
}
