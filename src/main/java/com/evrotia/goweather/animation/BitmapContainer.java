/*
 * Extends the component group with an overlay bitmap that is drawn over the group's own content,
 * into the same rectangle. It can also use a fit-center layout. With fit-center off, layout gives
 * the container exactly the laid-out edges. With it on, the edges are widened so that the main
 * bitmap keeps its aspect ratio while covering the laid-out area; the overlay decides this only
 * when there is no main bitmap. Release recycles the overlay after the superclass has released its
 * own resources.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapContainer extends ComponentGroup {

    private Bitmap overlayBitmap;
    /**
     * Off by default, and layout reads it, so setFitCenter must be called before layout to take
     * effect.
     */
    private boolean fitCenter = false;

    public BitmapContainer(Context context, int x, int y, int width, int height, Bitmap bitmap,
            Bitmap overlay, int tileWidth, int tileHeight) {
        super(context, x, y, width, height, bitmap, tileWidth, tileHeight);
        overlayBitmap = overlay;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (bitmap != null) {
            if (!fitCenter) {
                setBounds(l, t, r, b);
            } else {
                fitBitmap(bitmap, l, t, r, b);
            }
        }
        if (overlayBitmap != null) {
            if (!fitCenter) {
                setBounds(l, t, r, b);
            } else if (bitmap == null) {
                fitBitmap(overlayBitmap, l, t, r, b);
            }
        }
    }

    private void fitBitmap(Bitmap bm, int l, int t, int r, int b) {
        // ComponentGroup的背景图片的width和height一般都大于容器的width和height，这时候可以裁剪其中一向使背景图片完全铺满容器
        int dt = (int) (bm.getHeight() * 1.0f / bm.getWidth() * (r - l)) - (b - t);
        if ((dt = dt / 2) > 0) {
            setBounds(l, t - dt, r, b + dt);
        } else {
            // 高度足够的情况下才裁剪宽度以使背景显示完整
            int dw = (int) (bm.getWidth() * 1.0f / bm.getHeight() * (b - t)) - (r - l);
            setBounds(l - dw / 2, t, r + dw / 2, b);
        }
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float offsetX, int screenWidth,
            int alpha) {
        super.draw(canvas, left, top, offsetX, screenWidth, alpha);
        if (overlayBitmap != null) {
            // mPaint is shared with the superclass drawing, so its alpha is saved and restored
            // around the overlay draw.
            final int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            canvas.drawBitmap(overlayBitmap, null, mRect, mPaint);
            mPaint.setAlpha(oldAlpha);
        }
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float offsetX, int screenWidth,
            int alpha, boolean force) {
        forceDraw = force;
        super.draw(canvas, left, top, offsetX, screenWidth, alpha, force);
        if (overlayBitmap != null) {
            final int oldAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alpha);
            canvas.drawBitmap(overlayBitmap, null, mRect, mPaint);
            mPaint.setAlpha(oldAlpha);
        }
    }

    @Override
    public void release() {
        super.release();
        // The isRecycled check keeps the overlay from being recycled twice, and clearing the field
        // makes later draws skip the overlay.
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
    }

    public void setFitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
    }
}
