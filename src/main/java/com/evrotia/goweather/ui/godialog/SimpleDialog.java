/*
 * BaseDialog variant that, during construction, hides the top image, close icon, left image and
 * title and tints the OK text.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Activity;

public class SimpleDialog extends BaseDialog {

	public SimpleDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void setupViews() {
		setTopImageVisible(false);
		setCloseImageVisible(false);
		setLeftImageVisible(false);
		setTitleVisible(false);
		okButton.setTextColor(okButtonPressedColor);
	}
}
