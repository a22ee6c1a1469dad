/*
 * Draws a one-density-pixel-thick dashed horizontal line through the view's vertical centre,
 * translucent white by default, with a settable colour.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal dashed line across the view, centred vertically.
 */
public class DashedLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All sizes scale with density; at density 2 the stroke is 2px, each dash 8px and each gap
        // 6px.
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(0x66ffffff);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // A software layer makes the dash effect render on hardware-accelerated windows, where
        // some Android versions draw lines solid.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line's y is half the height; for example, height 3 gives 1.5.
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }
}
