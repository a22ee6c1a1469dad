/*
 * Draws the theme's button background as an overlay on a view while the view is pressed and
 * enabled. The constructor makes the view clickable so that it receives press states.
 * applyAttributes loads the drawable and, for a state list, sets it to the pressed state. draw
 * paints it inside the view's padding. refreshDrawableState only invalidates the view, so the next
 * draw reflects the press change.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.skin.ThemeManager;

public class TouchMaskHelper {
	private View mView;
	private Drawable touchMaskDrawable;

	public TouchMaskHelper(View touchMaskView) {
		mView = touchMaskView;
		// Clickable views enter the pressed state on touch, which draw checks.
		mView.setClickable(true);
	}

	public void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GoPlayTouchMaskLayout);
		touchMaskDrawable = context.getResources().getDrawable(
				ThemeManager.getInstance().getCurrentTheme().getButtonBackground());
		// A state list drawable is set to its pressed state once, since draw shows it only while
		// the view is pressed.
		if (touchMaskDrawable instanceof StateListDrawable) {
			StateListDrawable slDrawable = (StateListDrawable) touchMaskDrawable;
			int pressedId = android.R.attr.state_pressed;
			slDrawable.setState(new int[] { pressedId });
			touchMaskDrawable = slDrawable;
		}
		a.recycle();
	}

	public void draw(Canvas canvas) {

		// With no drawable, or when the view is not both pressed and enabled, nothing is drawn.
		if (touchMaskDrawable != null 
				&& mView.isPressed() 
				&& mView.isEnabled()
				) {
			// The bounds are the measured size minus padding; a view 100 px wide with 8 px padding
			// on each side spans 8 to 92.
			touchMaskDrawable.setBounds(mView.getPaddingLeft(),
					mView.getPaddingTop(), mView.getMeasuredWidth() - mView.getPaddingRight(),
					mView.getMeasuredHeight() - mView.getPaddingBottom());
			touchMaskDrawable.draw(canvas);
		}

	}

	public void refreshDrawableState() {
		mView.invalidate();
	}

}
