/*
 * Holds an ordered list of child layers and drives them as one unit. Update, release, acquire and
 * readiness calls go to every entry of children, while the draw pass walks the parallel
 * drawableChildren list. addChild puts a child into both lists and makes this group its container.
 * Each draw call paints the group's own bitmap, then hands off to drawLayer with the same scale,
 * mode and alpha. A visible child is blitted from its drawing cache when caching is on and the
 * cache is live; otherwise the child draws itself.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class ComponentGroup extends Layer {
    /**
     * Shared by every group instance. drawChildren uses it only for cached children whose own draw
     * alpha is not 255.
     */
    static final Paint sDrawPaint = new Paint();
    protected ArrayList<Layer> children = new ArrayList<Layer>();
    protected ArrayList<Layer> drawableChildren = new ArrayList<Layer>();
    /**
     * Starts with bit 0x8000 set, so isChildrenDrawnWithCacheEnabled returns true until these
     * flags change.
     */
    protected int mGroupFlags = 0x8000;
    protected Layer touchTarget;
    protected boolean touchIntercepted;
    /**
     * Told of each layout pass, after the base layout has run.
     */
    private NodeListener layoutListener;

    private boolean clipToBounds;

    public ComponentGroup(Context context, int x, int y, int w, int h, Bitmap bitmap, int flags,
                          int alpha) {
        super(context, x, y, w, h, bitmap, flags, alpha);
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float scale, int mode,
                     int alpha) {
        // The clip runs from 0,0 to the group size in the canvas's current coordinates. This save
        // must pair with the restore at the end of the method.
        if (clipToBounds) {
            canvas.save();
            canvas.clipRect(new Rect(0, 0, mWidth, mHeight));
        }
        int tempAlpha;
        if (bitmap != null) {
            // With partial alpha, the cached bitmap is painted first at the paint's own alpha, and
            // the main bitmap then goes over it at the requested alpha.
            if (cachedBitmap != null && alpha < 255) {
                canvas.drawBitmap(cachedBitmap, null, mRect, mPaint);
            }

            if (alpha > 0) {
                // The paint's alpha is saved and put back, so the requested alpha does not carry
                // over to later draws with mPaint.
                tempAlpha = mPaint.getAlpha();
                mPaint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, null, mRect, mPaint);
                mPaint.setAlpha(tempAlpha);
            }
        }

        drawLayer(canvas, scale, mode, alpha);

        if (clipToBounds) {
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float scale, int mode,
                     int alpha, boolean updateLayer) {
        if (clipToBounds) {
            canvas.save();
            canvas.clipRect(new Rect(0, 0, mWidth, mHeight));
        }
        int tempAlpha;
        if (bitmap != null) {
            // Unlike the other overload, any alpha except 255, including 0, draws the cached
            // bitmap here.
            if (cachedBitmap != null && alpha != 255) {
                canvas.drawBitmap(cachedBitmap, null, mRect, mPaint);
            }

            tempAlpha = mPaint.getAlpha();

            mPaint.setAlpha(alpha);
            if (alpha != 0) {
                canvas.drawBitmap(bitmap, null, mRect, mPaint);
            }
            mPaint.setAlpha(tempAlpha);
        }

        drawLayer(canvas, scale, mode, alpha);

        if (clipToBounds) {
            canvas.restore();
        }
    }

    @Override
    protected void drawContent(Canvas canvas, float scale, int mode, int alpha) {
        // Zero or negative alpha skips all children.
        if (alpha > 0) {
            drawChildren(canvas, scale, mode, alpha);
        }
    }

    protected final void drawChildren(Canvas canvas, float scale, int mode, int alpha) {
        final int count = drawableChildren.size();
        // Read once per pass, so a flag change during the loop takes effect on the next pass.
        final boolean useDrawingCache = isChildrenDrawnWithCacheEnabled();
        for (int i = 0; i < count; i++) {
            final Layer child = drawableChildren.get(i);
            if (child == null) {
                continue;
            }

            if (child.isVisible()) {
                // start() runs on every visible child on each pass, before its cache is fetched.
                child.start();
                Bitmap cache = null;
                if (useDrawingCache) {
                    if (child.isDrawingCacheEnabled()) {
                        cache = child.getDrawingCache(scale, mode);
                    }

                }

                // A null or recycled cache falls through to the child drawing itself.
                if ((cache != null) && !cache.isRecycled()) {
                    if (child.getDrawAlpha() == 255) {
                        int tempAlpha = mPaint.getAlpha();
                        mPaint.setAlpha(alpha);
                        canvas.drawBitmap(cache, child.x, child.y, mPaint);
                        mPaint.setAlpha(tempAlpha);
                    } else {
                        // Example: a group alpha of 200 and a child alpha of 128 give 200 / 255 *
                        // 128 = 100.4, which truncates to 100.
                        int paintAlpha = (int) (alpha
                                / 255.0f * child.getDrawAlpha());
                        // The group's alpha scaled by the child's own. sDrawPaint is static, so
                        // its alpha is set before each use.
                        sDrawPaint.setAlpha(paintAlpha);
                        canvas.drawBitmap(cache, child.x, child.y, sDrawPaint);
                    }

                } else {
                    // An uncached child gets the group's alpha unchanged, plus this group's
                    // forceDraw.
                    child.draw(canvas, child.x, child.y, scale, mode, alpha, forceDraw);

                }

            }
        }
    }

    /**
     * Null throws. A child already present by equals is ignored, so neither list gets duplicates.
     * New children go to the end, so they are drawn after, and over, earlier ones.
     */
    public void addChild(Layer component) throws IllegalArgumentException {
        if (component == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        final int index = indexOfChild(component);
        if (index < 0) {
            children.add(component);
            component.setContainer(this);
            drawableChildren.add(component);
        }
    }

    public int indexOfChild(Layer c) throws IllegalArgumentException {
        if (c == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        return children.indexOf(c);
    }

    @Override
    public boolean update(long timestamp) {
        // |= does not short-circuit, so every child is updated even after one reports a change.
        // The result is true if the group or any child changed.
        boolean dirty = super.update(timestamp);
        for (Layer component : children) {
            dirty |= component.update(timestamp);
        }
        return dirty;
    }

    @Override
    protected void onStart() {
        super.onStart();
        touchTarget = null;
        touchIntercepted = false;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onNodeChanged(this);
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();

        int count = drawableChildren.size();
        for (int i = 0; i < count; i++) {
            Layer component = drawableChildren.get(i);
            if (component != null) {
                component.destroyDrawingCache();
            }
        }
    }

    protected boolean isChildrenDrawnWithCacheEnabled() {
        return (mGroupFlags & 0x8000) == 0x8000;
    }

    @Override
    public void release() {
        // Recycles and drops this group's own bitmaps, then releases each child. The children stay
        // in both lists.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        for (Layer layer : children) {
            layer.release();
        }
    }

    @Override
    public void onAcquire() {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            children.get(i).onAcquire();
        }
    }

    @Override
    public void onRelease() {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            children.get(i).onRelease();
        }
    }

    @Override
    public boolean isReady() {
        // Ready when this group has a cached bitmap; otherwise, when at least one child is ready.
        // A group with no cache and no children therefore reports false.
        Bitmap b = getCachedBitmap();
        if (b == null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                if (children.get(i).isReady()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
