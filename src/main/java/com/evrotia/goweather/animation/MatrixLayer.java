/*
 * Draws the bitmap through the transform matrix built during update, at an alpha that combines the
 * caller's and the transform's: parent 255 and transform 0.5 give 127. A zero alpha or a missing
 * bitmap skips the draw, and release recycles the bitmap.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MatrixLayer extends Layer {
    public MatrixLayer(Context context, int x, int y, int width, int height, Bitmap bitmap,
            int tileWidth, int tileHeight) {
        super(context, x, y, width, height, bitmap, tileWidth, tileHeight);
    }

    @Override
    protected void drawContent(Canvas canvas, float offsetX, int screenWidth, int parentAlpha) {
        mPaint.setAlpha((int) (parentAlpha/255f * 255 * transform.getAlpha()));
        if (mPaint.getAlpha() != 0 && bitmap != null) {
            canvas.drawBitmap(bitmap, transform.getMatrix(), mPaint);
        }
    }

    @Override
    public void release() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
    
    @Override
    public boolean isReady() {
        return getCachedBitmap()!=null;
    }
}
