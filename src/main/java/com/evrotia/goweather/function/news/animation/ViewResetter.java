/*
 * Resets a view's animation properties: full opacity, unit scale, no translation or rotation, the
 * pivot at the centre of its measured size, and no interpolator or start delay on its compat
 * animator.
 */
package com.evrotia.goweather.function.news.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 重置View的动画属性
 *
 */
public final class ViewResetter {

    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot comes from the measured size with integer division, so a 301 by 120 view gets
        // pivot 150, 60 and an unmeasured view gets 0, 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }
}
