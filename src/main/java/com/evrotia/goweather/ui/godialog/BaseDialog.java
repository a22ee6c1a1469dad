/*
 * Base for the app's dialogs. The constructor builds one GoBaseDialogView, caches its child views
 * in protected fields, lets the subclass's setupViews hide or tint parts, then stretches the
 * window to the screen width. Visibility setters use GONE so hidden parts take no space. Text and
 * listener setters act only on views that are visible at the moment of the call, so visibility
 * must be settled first. show and dismiss keep DialogManager's current-dialog record in step with
 * what is on screen.
 */
package com.evrotia.goweather.ui.godialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public abstract class BaseDialog extends Dialog {

	public GoBaseDialogView contentView;
	protected Activity mActivity;
	protected ImageView topImage;
	protected ImageView closeImage;
	protected ImageView leftContentImage;
	protected TextView titleView;
	protected TextView descriptionView;
	protected View dividerLine;
	protected Button cancelButton;
	protected Button okButton;
	protected int okButtonPressedColor;
	protected int cancelButtonNormalColor;
	protected EditText mEditText;
	protected LinearLayout editInputLayout;
	protected RelativeLayout errorLayout;
	protected ImageView otherImage;
	protected ViewGroup topImgLayout;
	protected ViewGroup contentLayout;
	protected ViewGroup customLayout;

	/**
	 * Order matters. init must precede setContentView because it requests the no-title feature,
	 * which Android accepts only before content is added. setupViews runs last so the subclass
	 * finds every field filled. Both run inside this constructor, before a subclass's own field
	 * initializers.
	 */
	public BaseDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		init();
		setContentView(contentView);
		setupViews();
		// Width is set after the content is in place, to the full display width in pixels.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = getContext().getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(params);
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background so only what GoBaseDialogView draws shows, including the
		// strip it cuts out for the ad mark.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = new GoBaseDialogView(mActivity);
		topImage = (ImageView) contentView.findViewById(R.id.dialog_top_image);
		closeImage = (ImageView) contentView.findViewById(R.id.dialog_close_img);
		leftContentImage = (ImageView) contentView.findViewById(R.id.ad_dialog_left_content_img);
		titleView = (TextView) contentView.findViewById(R.id.ad_dialog_content_title);
		descriptionView = (TextView) contentView.findViewById(R.id.ad_dialog_content_description);
		dividerLine = contentView.findViewById(R.id.divider_line);
		cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel_button);
		okButton = (Button) contentView.findViewById(R.id.dialog_ok_button);

		// Colors read once here for subclasses to apply in setupViews, for example to okButton.
		okButtonPressedColor = mActivity.getResources().getColor(R.color.base_dialog_ok_button_pressed_text_color);
		cancelButtonNormalColor = mActivity.getResources().getColor(R.color.base_dialog_cancel_button_normal_text_color);

		mEditText = (EditText) contentView.findViewById(R.id.edit_input_edittext);
		editInputLayout = (LinearLayout) contentView.findViewById(R.id.edit_input_edittext_layout);
		errorLayout = (RelativeLayout) contentView.findViewById(R.id.edit_input_error);
		otherImage = (ImageView) contentView.findViewById(R.id.other_image);
		topImgLayout = (ViewGroup) contentView.findViewById(R.id.top_img_layout);
		contentLayout = (ViewGroup) contentView.findViewById(R.id.content_layout);
		customLayout = (ViewGroup) contentView.findViewById(R.id.custom_layout);

		// getCustomView is called during construction, so an override cannot rely on its
		// subclass's fields. The base version returns null and nothing is added.
		if (getCustomView() != null) {
			customLayout.addView(getCustomView());
		}
	}

	public void setTopImgLayoutVisible(boolean isVisible) {
		if (topImgLayout != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			topImgLayout.setVisibility(visibility);
		}
	}

	public void setContentLayoutVisible(boolean isVisible) {
		if (contentLayout != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			contentLayout.setVisibility(visibility);
		}
	}

	public void setCustomLayoutVisible(boolean isVisible) {
		if (customLayout != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			customLayout.setVisibility(visibility);
		}
	}

	public void setOtherImageVisible(boolean isVisible) {
		if (otherImage != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			otherImage.setVisibility(visibility);
		}
	}

	/**
	 * Hook for subclasses. A non-null return is added to customLayout once, in init.
	 */
	public View getCustomView() {
		return null;
	}

	/**
	 * Takes effect only while the top image is visible. contentView decodes the resource and shows
	 * it in the ImageView found by the same id.
	 */
	public void setTopImage(int resourceId) {
		if (topImage != null && topImage.getVisibility() == View.VISIBLE) {
			contentView.setTopImage(resourceId);
		}
	}

	public void setTopImageVisible(boolean isVisible) {
		if (topImage != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			topImage.setVisibility(visibility);
		}
	}

	public void setCloseImageVisible(boolean isVisible) {
		if (closeImage != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			closeImage.setVisibility(visibility);
			contentView.invalidate();
		}
	}

	public void setLeftImageVisible(boolean isVisible) {
		if (leftContentImage != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			leftContentImage.setVisibility(visibility);
			contentView.invalidate();
		}
	}

	public void setAdMarkVisible(boolean isVisible) {
		if (isVisible) {
			if (titleView != null) {
				// The mark sits left of the title text. setCompoundDrawables draws with the
				// drawable's current bounds, which is why they come from its minimum size.
				Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.dialogs_ad_mark);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 要设置宽和高
				titleView.setCompoundDrawables(drawable, null, null, null);
			}
		} else {
			if (titleView != null) {
				titleView.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	public void setTitleVisible(boolean isVisible) {
		if (titleView != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			titleView.setVisibility(visibility);
		}
	}

	public void setDescriptionVisible(boolean isVisible) {
		if (descriptionView != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			descriptionView.setVisibility(visibility);
		}
	}

	/**
	 * Like the other text and listener setters below, this does nothing while the view is GONE, so
	 * calling setTitleVisible(false) first discards the text.
	 */
	public void setTitleText(int resourceId) {
		if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
			titleView.setText(resourceId);
		}
	}

	public void setDescriptionText(int resourceId) {
		if (descriptionView != null && descriptionView.getVisibility() == View.VISIBLE) {
			descriptionView.setText(resourceId);
		}
	}

	public void setContentDescription(CharSequence charSequence) {
		if (descriptionView != null && descriptionView.getVisibility() == View.VISIBLE) {
			descriptionView.setText(charSequence);
		}
	}

	protected void setOkButtonVisible(boolean isVisible) {
		if (okButton != null) {
			int visibility = isVisible ? View.VISIBLE : View.GONE;
			okButton.setVisibility(visibility);
		}
	}

	public void setOkButtonText(int resourceId) {
		if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
			okButton.setText(resourceId);
		}
	}

	public void setCancelButtonText(int resourceId) {
		if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
			cancelButton.setText(resourceId);
		}
	}

	public void setCancelButtonListener(View.OnClickListener listener) {
		if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
			cancelButton.setOnClickListener(listener);
		}
	}

	/**
	 * A listener passed while the OK button is hidden is dropped, not stored. Showing the button
	 * later leaves it without this listener.
	 */
	public void setOkButtonListener(View.OnClickListener listener) {
		if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
			okButton.setOnClickListener(listener);
		}
	}

	public void setDividerVisible(boolean isVisible) {
		if (dividerLine != null) {
			if (isVisible) {
				dividerLine.setVisibility(View.VISIBLE);
			} else {
				dividerLine.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void show() {
		// With a null activity the dialog still shows. A finishing activity skips the show and
		// leaves DialogManager untouched.
		if (mActivity == null || !mActivity.isFinishing()) {
			super.show();
			DialogManager.getInstance().setCurrentDialog(BaseDialog.this);
		}
	}

	@Override
	public void dismiss() {
		// Also while finishing, so the window goes with the activity. Exceptions from
		// super.dismiss, such as a window already gone, are swallowed.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
		// Runs even when super.dismiss threw, so the manager record is cleared either way.
		DialogManager.getInstance().removeDialog(BaseDialog.this);
	}

	public void showDelayed(long delayTime) {
		// new Handler() binds to the calling thread's Looper, so the caller needs one. The
		// finishing check in show runs when the delay ends, not now.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseDialog.this.show();
			}
		}, delayTime);
	}

	/**
	 * Called once from the constructor after setContentView. All view fields are filled, but no
	 * texts or listeners have been set yet.
	 */
	public abstract void setupViews();
}
