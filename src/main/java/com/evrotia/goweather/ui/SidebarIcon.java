/*
 * Draws a menu icon as three anti-aliased white horizontal lines that scale with the view's size.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The menu button that opens the sidebar: three white bars.
 */
public class SidebarIcon extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SidebarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The stroke is a twelfth of the height.
        float bar = h / 12f;
        mPaint.setStrokeWidth(bar);
        for (int i = 1; i <= 3; i++) {
            // Lines sit at a quarter, half and three quarters of the height and span the middle
            // half of the width. For a height of 48, the stroke is 4 and the lines are at y 12, 24
            // and 36.
            float y = h * i / 4f;
            canvas.drawLine(w / 4f, y, w * 3 / 4f, y, mPaint);
        }
    }
}
