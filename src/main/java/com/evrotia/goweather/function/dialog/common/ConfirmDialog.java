/*
 * A confirm dialog built on BaseDialog: setupViews hides the image and ad parts, shows the title
 * and description, and routes both buttons to one click handler. That handler closes the dialog
 * and reports to the listener whether OK was pressed.
 */
package com.evrotia.goweather.function.dialog.common;

import android.app.Activity;
import android.view.View;

import com.evrotia.goweather.ui.godialog.BaseDialog;

/**
 * A title, a message and OK / Cancel; the listener hears which one closed it.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

	private ConfirmListener mListener;

	public ConfirmDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void setupViews() {
		setTopImgLayoutVisible(false);
		setLeftImageVisible(false);
		setAdMarkVisible(false);
		setTitleVisible(true);
		setDescriptionVisible(true);
		// The OK button is given its pressed colour as its normal text colour.
		okButton.setTextColor(okButtonPressedColor);
		// Both buttons share this listener. onClick tells them apart by comparing against
		// okButton.
		setOkButtonListener(this);
		setCancelButtonListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		setContentDescription(message);
	}

	public void setPositiveText(int resourceId) {
		setOkButtonText(resourceId);
	}

	public void setResultListener(ConfirmListener listener) {
		mListener = listener;
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, so a listener that opens another
		// dialog finds this one already gone.
		dismiss();
		if (mListener != null) {
			// Only okButton gives true, so Cancel, or any other view routed here, reports false.
			mListener.onResult(v == okButton);
		}
	}

	public interface ConfirmListener {
		void onResult(boolean isOk);
	}
}
