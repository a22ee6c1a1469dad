package com.evrotia.goweather.function.map.model;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows the radar legend ("staff") with a short fade when it becomes visible.
 */
public class MapDataController {

    public void onVisibilityChanged(View staff, int visibility) {
        staff.clearAnimation();
        if (visibility == View.VISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            staff.startAnimation(fadeIn);
        }
    }
}
