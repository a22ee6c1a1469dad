/*
 * BaseDialog variant that hides the top-image and text sections and shows only the custom section,
 * filled from getCustomView during construction.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Activity;
import android.view.View;

public class CustomViewDialog extends BaseDialog {

	public CustomViewDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void setupViews() {
		setTopImgLayoutVisible(false);
		setContentLayoutVisible(false);
		setCustomLayoutVisible(true);
	}

	@Override
	public View getCustomView() {
		return super.getCustomView();
	}
}
