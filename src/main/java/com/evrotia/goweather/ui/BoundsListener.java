package com.evrotia.goweather.ui;

import android.view.View;

/**
 * Told by ViewBoundsWatcher when a view's size or position on screen changes.
 */
public interface BoundsListener {
    void onBoundsChanged(View view, int width, int height, int oldWidth, int oldHeight, int left,
            int top, int right, int bottom, boolean sizeChanged, boolean positionChanged);
}
