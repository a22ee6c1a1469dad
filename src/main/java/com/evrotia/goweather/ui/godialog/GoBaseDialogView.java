/*
 * Content view shared by the dialogs. It inflates the base dialog layout into itself and clamps
 * the top image's height between two dimension resources on every measure. After drawing its
 * children it erases a nine-patch ad-mark strip along the top edge using DST_OUT blending. The
 * bitmap given to setTopImage both fills the top ImageView and gates that erase step.
 */
package com.evrotia.goweather.ui.godialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.DisplayUtils;

public class GoBaseDialogView extends LinearLayout {

	protected ImageView topImage;
	protected ImageView closeImage;
	private LinearLayout buttonGroup;

	private Bitmap topBitmap;

	private Bitmap adMarkBitmap;
	private Rect adMarkRect;

	private int maxTopImageHeight = 0;
	private int minTopImageHeight = 0;

	public GoBaseDialogView(Context context) {
		this(context, null);
	}

	public GoBaseDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		adMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dialogs_ad_mark_outside);
		LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, this);
		topImage = (ImageView) findViewById(R.id.dialog_top_image);
		buttonGroup = (LinearLayout) findViewById(R.id.dialog_button_group);
		topImage = (ImageView) findViewById(R.id.dialog_top_image);
		closeImage = (ImageView) findViewById(R.id.dialog_close_img);

		View rootView = findViewById(R.id.root_view);
		// Side padding is replaced by 10 dip-converted units and the top padding reduced by 6,
		// keeping the inflated bottom padding.
		rootView.setPadding(DisplayUtils.dip2px(10f), rootView.getPaddingTop() - DisplayUtils.dip2px(6f), DisplayUtils.dip2px(10f), rootView.getPaddingBottom());

		maxTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
		minTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);
	}

	public void setTopImage(int resourceId) {
		try {
			// If decoding throws, topBitmap keeps its earlier value, possibly null, and that is
			// set on the image again.
			topBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		topImage.setImageBitmap(topBitmap);
	}

	public void setTopImage(Bitmap bitmap) {
		// A null or recycled bitmap is ignored and the current image stays.
		if (bitmap != null && !bitmap.isRecycled()) {
			this.topBitmap = bitmap;
			topImage.setImageBitmap(topBitmap);
			invalidate();
		}
	}

	private void updateAdMarkRect() {
		if (topBitmap != null) {
			int adMarkHeight = DisplayUtils.dip2px(6.7f);
			int adMarkMarginRight = DisplayUtils.dip2px(24f);
			int adMarkRight = getMeasuredWidth() - adMarkMarginRight;
			// The strip sits at the very top, inset by the same margin on both sides. With m =
			// dip2px(24f) and a measured width of 1000, it spans from m to 1000 - m.
			adMarkRect = new Rect(adMarkMarginRight, 0, adMarkRight, adMarkHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		maxTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
		minTopImageHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);

		maxTopImageHeight = (int) (1f * maxTopImageHeight);
		// The height is clamped. With max 300 and min 100, a measured 350 becomes 300 and 60
		// becomes 100. The new height goes into the layout params after super.onMeasure has run,
		// so it shows on a later measure pass.
		int topHeight = topImage.getMeasuredHeight();
		int finalHeight = topHeight;
		if (topHeight > maxTopImageHeight) {
			finalHeight = maxTopImageHeight;
		}
		if (finalHeight < minTopImageHeight) {
			finalHeight = minTopImageHeight;
		}
		ViewGroup.LayoutParams topImageParams = topImage.getLayoutParams();
		topImageParams.height = finalHeight;
		topImage.setLayoutParams(topImageParams);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// adMarkRect is rebuilt on each draw from the current width. The same topBitmap check
		// guarantees it is non-null here.
		if (topImage != null && topImage.getVisibility() == View.VISIBLE && topBitmap != null) {
			updateAdMarkRect();
			Paint adMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_OUT clears already-drawn pixels where the nine-patch is opaque, so the mark
			// appears as a transparent cut through the dialog.
			adMarkPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			NinePatch adMarkPatch = new NinePatch(adMarkBitmap, adMarkBitmap.getNinePatchChunk(), null);
			adMarkPatch.draw(canvas, adMarkRect, adMarkPaint);
			adMarkPaint.setXfermode(null);
		}
	}

	public void setButtonContainerVisible(boolean isVisible) {
		if (buttonGroup != null) {
			if (isVisible) {
				buttonGroup.setVisibility(View.VISIBLE);
			} else {
				buttonGroup.setVisibility(View.GONE);
			}
		}
	}
}
