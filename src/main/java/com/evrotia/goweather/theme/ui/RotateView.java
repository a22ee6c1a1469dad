/*
 * An ImageView that shows the current theme's loading icon and spins it continuously while
 * visible. init sets the icon and starts a linear rotation from 0 to 360 degrees about the center;
 * each turn takes one second and repeats without end. setVisibility restarts the spin when the
 * view is shown and clears it otherwise.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evrotia.goweather.theme.skin.ThemeManager;

public class RotateView extends ImageView {
	
	private Animation rotateAnimation;

	public RotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public RotateView(Context context) {
		super(context);
		this.init();
	}
	
	private void init() {
		this.setImageResource(ThemeManager.getInstance().getCurrentTheme().getLoadingIcon());
		// Both pivots are 0.5 relative to the view itself, so it turns about its center.
		rotateAnimation=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		startAnimation(rotateAnimation);	
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Clearing first drops any running animation, so the spin starts again from the
			// beginning.
			clearAnimation();
			startAnimation(rotateAnimation);
		}else {
			// Any state other than VISIBLE, such as INVISIBLE or GONE, stops the spin.
			clearAnimation();		
		}
	}
}
