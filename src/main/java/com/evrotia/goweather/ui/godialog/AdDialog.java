/*
 * BaseDialog variant that, during construction, hides the ad mark, close icon and left image and
 * tints the OK text, then exposes the title toggle and the other-image view.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Activity;
import android.widget.ImageView;

public class AdDialog extends BaseDialog {

	public AdDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void setupViews() {
		setAdMarkVisible(false);
		setCloseImageVisible(false);
		setLeftImageVisible(false);
		okButton.setTextColor(okButtonPressedColor);
	}

	public void setAdTitleVisible(boolean isVisible) {
		setTitleVisible(isVisible);
	}

	public ImageView getOtherImage() {
		return otherImage;
	}
}
