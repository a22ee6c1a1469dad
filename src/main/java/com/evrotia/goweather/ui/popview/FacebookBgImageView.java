/*
 * Sizes an image view to a box computed from the screen instead of from its layout parameters. The
 * width is the display width minus the left padding dimension taken on both sides, and the height
 * is half that width.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class FacebookBgImageView extends ImageView {

	protected int paddingLeft;
	protected int mTotalWidth;

	public FacebookBgImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FacebookBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacebookBgImageView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// This runs only when the view is inflated from XML. A view built in code keeps
		// mTotalWidth at 0 and measures as 0 by 0.
		paddingLeft = getResources().getDimensionPixelOffset(R.dimen.goplay_home_tab_view_padding_left);
		mTotalWidth = getContext().getResources().getDisplayMetrics().widthPixels - paddingLeft * 2;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are forced to EXACTLY, so parent constraints are ignored. For a 1080 px
		// display and 30 px padding this gives 1020 by 510.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(mTotalWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mTotalWidth * 0.5f),
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mTotalWidth, (int) (mTotalWidth * 0.5f));
	}
}
