/*
 * Layout that finds its trace view after inflation and, on each layout pass, hands it the
 * rectangle of its ad-tip region. When scrolling is allowed, it can also draw its children shifted
 * right by translationX.
 */
package com.evrotia.goweather.ui.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.DisplayUtils;

public class AdLayout extends LinearLayout {

	/**
	 * context
	 */
	private Context mContext;
	protected boolean canScrollOpen = true;
	private boolean canScroll = true;

	private View traceView;
	private float translationX;

	public AdLayout(Context context) {
		this(context, null);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}

	/**
	 * Turning this off makes dispatchDraw ignore translationX.
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setCanScrollOpen(boolean canScrollOpen) {
		this.canScrollOpen = canScrollOpen;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The view with this id must be an AdContent, since onLayout casts it.
		traceView = findViewById(R.id.fb_intraceview);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputed on every layout so the rectangle follows the trace view's current position.
		if (traceView != null) {
			// The rect runs from the trace view's right edge 40 dp to the left. At 3x density it
			// spans 120 x 30 px at the top-right corner.
			int right = traceView.getRight();
			int top = traceView.getTop();
			int left = right - DisplayUtils.dip2px(40);
			int bottom = top + DisplayUtils.dip2px(10);
			Rect rect = new Rect(left, top, right, bottom);
			((AdContent) traceView).setAdTipClickRect(rect);
		}
	}

	public View getTraceView() {
		return traceView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are shifted right only when translationX is positive and scrolling is allowed;
		// save and restoreToCount keep the shift from affecting anything drawn afterwards.
		if (translationX > 0 && canScroll) {
			int saveCount = canvas.save();
			canvas.translate(translationX, 0);
			super.dispatchDraw(canvas);
			canvas.restoreToCount(saveCount);
		} else {
			super.dispatchDraw(canvas);
		}
	}
}
