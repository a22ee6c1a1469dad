package com.evrotia.goweather.function.style;

import android.view.View;

/**
 * Receives a view to style. styleType: 2 content area, 3 number text, 4 title text.
 */
public interface TextStyler {
    void onViewEvent(View view, int styleType, boolean apply);
}
