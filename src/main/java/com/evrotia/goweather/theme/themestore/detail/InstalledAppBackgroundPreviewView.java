/*
 * Ties a scrolling scene preview, a page indicator, a description label and a background switcher
 * together for an installed background theme. The constructor registers a broadcast receiver. When
 * the preview-done broadcast carries a list of scene descriptions, the receiver sizes the
 * indicator, adds one preview entry per scene, and shows the first scene's description and
 * background. After that, scrolling drives the view: onScreenChanged records the new position and
 * moves the indicator, and onScrollFinish applies the settled item's description and background,
 * with the scroll group's tag passing a flag between the two calls. The load-done broadcasts only
 * close the loading dialog and may show a live-wallpaper warning.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.background.bean.DescriptionBean;
import com.evrotia.goweather.function.background.ui.DynamicBackgroundView;
import com.evrotia.goweather.theme.ThemeHelper;
import com.evrotia.goweather.theme.bean.ThemeBean;
import com.evrotia.goweather.theme.ui.BackgroundLoader;
import com.evrotia.goweather.theme.ui.BackgroundSwitcher;
import com.evrotia.goweather.theme.ui.DynamicBgPreviewView;
import com.evrotia.goweather.theme.ui.DynamicbgDescriptionView;
import com.evrotia.goweather.ui.ScrollViewGroup;

import java.util.ArrayList;

public class InstalledAppBackgroundPreviewView implements ScrollViewGroup.OnScrollListener {
	private Context mContext;
	private BackgroundSwitcher backgroundView;
	private IndicatorView indicatorView;
	private DynamicBgPreviewView previewView;
	private FrameLayout previewContainer;
	private TextView descriptionText;
	/**
	 * Set in the constructor and not reassigned here, so the receiver's null check on it always
	 * passes.
	 */
	private BackgroundLoader backgroundListener;

	private Dialog loadingDialog;

	/**
	 * Starts at 0, which matches the indicator being set to 0 when the scene list arrives;
	 * onScreenChanged ignores a repeat of the same item.
	 */
	private int currentPosition;

	private ThemeBean theme;

	/**
	 * Previews the scenes of an installed background theme: the list of its scenes arrives with
	 * the preview-done broadcast.
	 */
	public InstalledAppBackgroundPreviewView(Context context, ThemeBean theme, String packageName,
			DynamicBackgroundView background, IndicatorView indicator, DynamicBgPreviewView preview,
			FrameLayout previewContainer, TextView descriptionText) {
		mContext = context;
		this.theme = theme;
		indicatorView = indicator;
		previewView = preview;
		this.previewContainer = previewContainer;
		this.descriptionText = descriptionText;
		backgroundListener = new BackgroundLoader(context, packageName);
		backgroundView = new BackgroundSwitcher(context, background, backgroundListener);
		// Makes this object the receiver of the scroll group's start, change and finish callbacks.
		preview.getScrollGroup().setEventListener(this);
		DynamicBackgroundActionReceiver receiver = new DynamicBackgroundActionReceiver();
		// The receiver reaches this object's views and fields through owner.
		receiver.owner = this;
		IntentFilter filter = new IntentFilter("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_SCREEN_BACKGROUND_PREVIEW_DONE");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_LOAD_DONE");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_LOAD_ALL_SCRIPT_DONE");
		// From here on, the receiver gets all three actions below through the given context.
		context.registerReceiver(receiver, filter);
	}


	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// The reference is cleared only after a dismiss, so a dialog that exists but is not
			// showing stays referenced.
			loadingDialog = null;
		}
	}

	@Override
	public void onScrollStart(ScrollViewGroup viewGroup, int startItem) {

	}

	@Override
	public void onScreenChanged(ScrollViewGroup viewGroup, int item) {
		if (currentPosition != item) {

			// Tag true marks a changed selection, so the next onScrollFinish updates the
			// description and background once, not on every settle.
			viewGroup.setTag(true);
			currentPosition = item;
			indicatorView.setCurrent(currentPosition);
			previewView.onScreenChanged(currentPosition);

		}
	}

	@Override
	public void onScrollFinish(ScrollViewGroup viewGroup, int settled) {
		Object obj = viewGroup.getTag();
		// A null or false tag means the item has not changed since the last settle, so nothing is
		// redone.
		if (obj != null && (Boolean) obj) {

			// Every child of the scroll group is expected to be a DynamicbgDescriptionView, as the
			// receiver adds them; the cast throws otherwise.
			DynamicbgDescriptionView item = (DynamicbgDescriptionView) viewGroup
					.getChildAt(settled);

			if (item != null) {
				descriptionText.setText(item.getDesciption());

				backgroundView.changeBackground(item.getDynamicBgType(),
						item.getDayOrNight(), true);
			}

			// Cleared so that a later settle on the same item does not reload the background.
			viewGroup.setTag(false);
		}

	}

	public class DynamicBackgroundActionReceiver extends BroadcastReceiver {
		InstalledAppBackgroundPreviewView owner;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_SCREEN_BACKGROUND_PREVIEW_DONE"
					.equals(action)) {
				// Dismissed first, so the dialog closes even when the list is missing or empty.
				owner.dismissLoadingDialog();
				ArrayList<? extends Parcelable> bgDescriptions = intent
						.getParcelableArrayListExtra("com.sytadex.go.weatherapp.weatherwidget.liteextra_dynamicbackground_preview");

				if (bgDescriptions != null) {
					int descriptionSize = bgDescriptions.size();

					// An empty list leaves the indicator, preview and background as they were, but
					// the container below is still made visible.
					if (descriptionSize > 0) {
						// setTotal rebuilds the dots only if the count differs from before;
						// setCurrent(0) then moves the highlight to the first scene.
						owner.indicatorView.setTotal(descriptionSize);
						owner.indicatorView.setCurrent(0);
						owner.backgroundView.setBackgroundColor(0);

						for (int i = 0; i < descriptionSize; i++) {
							// Each element must be a DescriptionBean, or this cast throws.
							DescriptionBean bean = (DescriptionBean) bgDescriptions
									.get(i);
							owner.previewView.addDescription(
									bean.getDynamicBgType(),
									bean.getDayOrNight());
						}

						// Takes child 0 of the scroll group, which here is taken to be the first
						// scene added by the loop above.
						DynamicbgDescriptionView item = (DynamicbgDescriptionView) owner.previewView
								.getScrollGroup().getChildAt(0);
						String desciption = item.getDesciption();
						owner.descriptionText.setText(desciption);

						if (owner.backgroundListener != null) {
							owner.backgroundView
									.changeBackground(
											((DescriptionBean) bgDescriptions
													.get(0))
													.getDynamicBgType(),
											((DescriptionBean) bgDescriptions
													.get(0)).getDayOrNight(),
											true);
						}
					}
				}
				// Runs for every preview-done broadcast, including one with a missing or empty
				// list.
				owner.previewContainer.setVisibility(View.VISIBLE);
			} else if ("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_LOAD_DONE"
					.equals(action)
					|| "com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_LOAD_ALL_SCRIPT_DONE"
							.equals(action)) {
				owner.dismissLoadingDialog();

				// The warning shows only when the theme is known, does not support live wallpaper,
				// and a live wallpaper is running.
				if (owner.theme != null && !owner.theme.isSupportLiveWallpaper()) {
					if (ThemeHelper.isLiveWallpaperRunning(owner.mContext
							.getApplicationContext())) {
						Toast.makeText(owner.mContext,
								R.string.theme_not_support_live_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

}
