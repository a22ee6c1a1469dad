/*
 * Scales the bitmap to the view's width on each draw, takes from its bottom as many rows as fit,
 * and maps them onto the bottom of the view.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bitmap scaled to the view's width and aligned to its bottom edge; what doesn't fit
 * above is cut off.
 */
public class FitBottomBackgroundView extends View {
    private Bitmap mBitmap;
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    public FitBottomBackgroundView(Context context) {
        super(context);
    }

    public FitBottomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a bitmap or width; this also avoids dividing by a zero bitmap
        // width below.
        if (mBitmap == null || mBitmap.getWidth() == 0 || getWidth() == 0) {
            return;
        }
        float scale = getWidth() / (float) mBitmap.getWidth();
        // For example, a 1080x1000 view and a 540x800 bitmap give scale 2 and srcHeight min(800,
        // 500) = 500, so bitmap rows 300 to 800 fill the whole view.
        int srcHeight = Math.min(mBitmap.getHeight(), (int) (getHeight() / scale));
        mSrc.set(0, mBitmap.getHeight() - srcHeight, mBitmap.getWidth(), mBitmap.getHeight());
        // When the view is taller than the scaled bitmap, for example at height 2000 with the same
        // bitmap, srcHeight stays 800 and the destination starts at 2000 - 1600 = 400, leaving the
        // top empty.
        mDst.set(0, getHeight() - (int) (srcHeight * scale), getWidth(), getHeight());
        canvas.drawBitmap(mBitmap, mSrc, mDst, null);
    }
}
