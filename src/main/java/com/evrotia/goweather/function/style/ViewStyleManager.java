package com.evrotia.goweather.function.style;

import android.view.View;
import android.widget.TextView;

/**
 * Applies the text styles shared over the weather backgrounds: numbers (3) and titles (4) get a
 * soft shadow so they stay readable on light backgrounds.
 */
public class ViewStyleManager {
    private static ViewStyleManager sInstance;

    public static synchronized ViewStyleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ViewStyleManager();
        }
        return sInstance;
    }

    public void applyStyle(View view, int styleType, boolean apply) {
        if (!(view instanceof TextView) || (styleType != 3 && styleType != 4)) {
            return;
        }
        TextView text = (TextView) view;
        if (apply) {
            text.setShadowLayer(styleType == 3 ? 3f : 2f, 0f, 1f, 0x66000000);
        } else {
            text.setShadowLayer(0f, 0f, 0f, 0);
        }
    }
}
