/*
 * A TextView that moves its drawn text upward by the font's extra spacing above the ascent.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动消除字体引起的带有的padding值的TextView
 */

public class NoPaddingTextView extends TextView {

    Paint.FontMetricsInt fontMetrics;

    private boolean trimPadding = true;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (trimPadding) {
            // The metrics are read once, on the first draw, and kept even if the text size changes
            // later.
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }

            // top is at or above ascent, so the offset is zero or negative. With top -30 and
            // ascent -26, the text moves up 4 px, while the measured size stays the same.
            canvas.translate(0, fontMetrics.top - fontMetrics.ascent);
        }

        super.onDraw(canvas);
    }

}
