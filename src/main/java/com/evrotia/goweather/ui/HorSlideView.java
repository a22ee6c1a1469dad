/*
 * A HorizontalScrollView that hides its horizontal scroll bar in every constructor.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally sliding container without a scroll bar.
 */
public class HorSlideView extends HorizontalScrollView {

    public HorSlideView(Context context) {
        // Delegates with null attributes, so code-built instances also get the scroll bar turned
        // off.
        this(context, null);
    }

    public HorSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}
