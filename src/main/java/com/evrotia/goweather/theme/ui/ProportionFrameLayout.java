/*
 * Measures its height as its measured width times a proportion, which is 1 by default, so that it
 * is square until set otherwise.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout whose height is its width times the proportion. */
public class ProportionFrameLayout extends FrameLayout {
    private float mProportion = 1f;

    public ProportionFrameLayout(Context context) {
        super(context);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
        // requestLayout makes the new proportion take effect at the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored; for example, width 333 with proportion 0.5 gives an
        // exact height of (int) 166.5 = 166.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (width * mProportion), MeasureSpec.EXACTLY));
    }
}
