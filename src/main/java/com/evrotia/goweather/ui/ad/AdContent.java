/*
 * Ad container that records where each gesture goes down and routes touches and clicks by whether
 * that point lies in an ad-tip rectangle set by its parent. Outside the rectangle, the stored
 * touch listener sees every event and the stored click listener takes the click. Inside it, only
 * the default view handling runs. With the yahoo flag set, dispatch skips this routing.
 */
package com.evrotia.goweather.ui.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AdContent extends LinearLayout {
	private OnTouchListener touchListener;
	private OnClickListener mOnClickListener;
	private boolean isYahoo;
	private Rect adTipClickRect;
	/**
	 * Down point of the current gesture, in this view's coordinates; reset to 0,0 after each
	 * click.
	 */
	private float downY, downX;

	public void setmIsYahoo(boolean yahoo) {
		isYahoo = yahoo;
	}

	public AdContent(Context context) {
		super(context);
	}

	public AdContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdTipClickRect(Rect rect) {
		adTipClickRect = rect;
	}

	private boolean isTouchInAdTip() {
		if (adTipClickRect != null) {
			if (adTipClickRect.contains((int) downX, (int) downY)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isYahoo) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			default:
				break;
			}

			// Every event still reaches super in both branches; only the touch listener call
			// differs.
			if (isTouchInAdTip()) {
				return super.dispatchTouchEvent(ev);
			} else {
				if (touchListener != null) {
					touchListener.onTouch(this, ev);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
	}

	/**
	 * Kept here rather than passed to super, so the listener is called only from
	 * dispatchTouchEvent.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		touchListener = l;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	private void reset() {
		downX = 0;
		downY = 0;
	}

	@Override
	public boolean performClick() {
		// Outside the tip the stored listener takes the click and super is skipped; inside the
		// tip, or with no listener, the default click runs.
		boolean onClick = false;
		if (isTouchInAdTip()) {
			reset();
			onClick = super.performClick();
		} else {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this);
				onClick = true;
				reset();
			} else {
				reset();
				onClick = super.performClick();
			}
		}
		return onClick;
	}
}
