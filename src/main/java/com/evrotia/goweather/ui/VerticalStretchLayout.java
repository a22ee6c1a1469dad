package com.evrotia.goweather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container whose content is shown or folded away by the setting that owns it.
 */
public class VerticalStretchLayout extends LinearLayout {

    public VerticalStretchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
