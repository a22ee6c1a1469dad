/*
 * Draws the layer's bitmap as up to two source-to-destination pieces taken from the clip state:
 * bounds onto the destination rectangle, and the clip rectangle onto the extra rectangle. This
 * lets a slide animation wrap the image around its edges. A piece is skipped when either of its
 * rectangles is empty. The paint alpha is set for the draw and restored afterwards.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Layer that draws its bitmap through the rectangles of its clip state.
 */
public class BitmapLayer extends Layer {
    public BitmapLayer(Context context, int x, int y, int width, int height, Bitmap bitmap,
            int tileWidth, int tileHeight) {
        super(context, x, y, width, height, bitmap, tileWidth, tileHeight);
    }

    @Override
    protected void drawContent(Canvas canvas, float offsetX, int screenWidth, int alpha) {
        if (bitmap != null) {
            final int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            if (!clipState.isDstRectEmpty() && !clipState.isBoundsEmpty()) {
                canvas.drawBitmap(bitmap, clipState.getBounds(), clipState.getDstRect(), mPaint);
            }
            if (!clipState.isClipRectEmpty() && !clipState.isExtraRectEmpty()) {
                canvas.drawBitmap(bitmap, clipState.getClipRect(), clipState.getExtraRect(), mPaint);
            }
            mPaint.setAlpha(oldAlpha);
        }
    }

    @Override
    public void release() {
        if (bitmap != null) {
            // The bitmap is recycled only if it is not already recycled, and the field is then
            // cleared so drawContent skips it.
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
