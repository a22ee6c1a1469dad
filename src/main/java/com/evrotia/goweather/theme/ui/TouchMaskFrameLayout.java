/*
 * A FrameLayout that paints a pressed-state mask over its children through a TouchMaskHelper. Both
 * constructors create the helper, but it loads its drawable only when XML attributes are given.
 * dispatchDraw draws the mask after the children so it sits on top. refreshDrawableState asks the
 * helper to redraw when the press state changes.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TouchMaskFrameLayout extends FrameLayout {

	private TouchMaskHelper touchMask;

	public TouchMaskFrameLayout(Context context) {
		super(context);
		touchMask = new TouchMaskHelper(this);
	}

	public TouchMaskFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchMask = new TouchMaskHelper(this);
		// When built in code without attributes, the helper has no drawable and draws nothing.
		if (attrs != null) {
			touchMask.applyAttributes(context, attrs);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the mask painted next covers them.
		super.dispatchDraw(canvas);
		if (touchMask != null) {
			touchMask.draw(canvas);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		if (touchMask != null) {
		    touchMask.refreshDrawableState();
		}
	}

}
