/*
 * Maps animation progress through five joined parabolas that overshoot 1, dip below it and settle
 * near it, giving a bounce-like timing curve.
 */
package com.evrotia.goweather.function.weather.ui;

import android.animation.TimeInterpolator;

/**
 * 弹性回弹插值器
 */
public class ElasticInterpolator implements TimeInterpolator {
	@Override
	public float getInterpolation(float input) {
		// Each branch is a parabola with its turning point inside its range: 0.18 gives 1.08, 0.34
		// gives 0.95, 0.53 gives 1.02, and input 1 gives about 0.999.
		if (input < 0.2094) {
			//最高点
			return (float) (-34 * (input - 0.18) * (input - 0.18) + 1.08);
		} else if (input < 0.404) {
			//最低点
			return (float) (5.9 * (input - 0.34) * (input - 0.34) + 0.95);
		} else if (input < 0.6045) {
			//次高点
			return (float) (-3 * (input - 0.53) * (input - 0.53) + 1.02);
		} else if (input < 0.8064) {
			//高于最低点
			return (float) (1 * (input - 0.72) * (input - 0.72) + 0.99);
		} else {
			return (float) (-0.3 * (input - 0.915) * (input - 0.915) + 1.001);
		}
	}
}
