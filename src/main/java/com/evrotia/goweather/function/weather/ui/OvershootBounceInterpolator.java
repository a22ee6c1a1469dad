/*
 * Maps animation progress to an overshoot-and-bounce curve made of four 7x² parabolas, each
 * resting on a higher baseline (0, 0.7, 0.9, 0.95). These are scaled by a weight that falls from
 * 1.5 at input 0 to 1.0 at input 1, so input 1 gives about 0.994.
 */
package com.evrotia.goweather.function.weather.ui;

import android.animation.TimeInterpolator;

public class OvershootBounceInterpolator implements TimeInterpolator {

      @Override
        public float getInterpolation(float input) {
                float weight = (0.5f * (1f - input) + 1f);
                float x = 1.1226f * input;

                if (x < 0.3535f) {
                        return (weight - 0.25f) * (quadraticScale(x) * weight);
                } else if (x < 0.7408f) {
                        return weight * (quadraticScale(x - 0.54719f) + 0.7f);
                } else if (x < 0.9644f) {
                        return weight * (quadraticScale(x - 0.8526f) + 0.9f);
                }
                else {
                        return weight * (quadraticScale(x - 1.0435f) + 0.95f);
                }
        }

        static private float quadraticScale(float x) {
                return x * x * 7.0f;
        }
}
