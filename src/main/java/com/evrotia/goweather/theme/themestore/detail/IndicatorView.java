/*
 * Draws a row of page dots, one ImageView per page, inside a LinearLayout that is looked up after
 * inflation. The dot at the current index shows the "on" drawable and every other dot shows "off".
 * setTotal rebuilds the whole row, while setCurrent only swaps drawables on the dots already
 * there, and each does nothing when its value is unchanged. onFinishInflate must run before either
 * call, since it sets the container and both drawables. setSpace only affects dots built by a
 * later setTotal.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * 指示器
 */
public class IndicatorView extends FrameLayout {

	private LinearLayout indicatorContainer;

	/**
	 * Starts at 0, so a first setTotal(0) does nothing.
	 */
	private int total;

	/**
	 * Starts at 0 and is used by setTotal to pick the lit dot, so a setCurrent made before
	 * setTotal carries into the rebuilt row.
	 */
	private int current;

	private int space;

	private int offIndicatorRes;

	private int onIndicatorRes;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndicatorView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		offIndicatorRes = R.drawable.common_blue_indicator_off;
		onIndicatorRes = R.drawable.common_blue_indicator_on;
		indicatorContainer = (LinearLayout) findViewById(R.id.indicator_view_layout);
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public void setTotal(int total) {
		if (this.total != total) {
			this.total = total;

			indicatorContainer.removeAllViews();

			for (int i = 0; i < total; i++) {
				ImageView mIndicatorImg = new ImageView(getContext());
				LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0F);
				// The gap is added on the right of every dot, including the last one.
				indicatorLayoutParams.rightMargin = space;

				if (i == current) {
					mIndicatorImg.setImageResource(onIndicatorRes);
				} else {
					mIndicatorImg.setImageResource(offIndicatorRes);
				}

				indicatorContainer.addView(mIndicatorImg,
						indicatorLayoutParams);
			}
		}
	}

	public void setCurrent(int current) {
		if (this.current != current) {
			this.current = current;

			for (int i = 0; i < indicatorContainer.getChildCount(); ++i) {
				View child = indicatorContainer.getChildAt(i);
				if (child instanceof ImageView) {
					ImageView mIndicatorImg = ((ImageView) child);

					// An index at or past the child count lights no dot; for example, current 5
					// with 3 dots leaves all of them off.
					if (i == this.current) {
						mIndicatorImg.setImageResource(onIndicatorRes);
					} else {
						mIndicatorImg.setImageResource(offIndicatorRes);
					}
				}
			}
		}
	}
}
