/*
 * Holds one Layer tree, lays it out to the view's size, and on each draw advances it to the
 * current uptime and paints it. onStart and onStop bracket the running state. While started and
 * visible, every draw schedules the next frame. The layer's onAcquire and onRelease calls follow
 * that state. setLayer and release hand a replaced or dropped layer to its release.
 */
package com.evrotia.goweather.function.background.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.evrotia.goweather.animation.Layer;

/**
 * Draws a background scene and runs its animations, one frame per draw while started.
 */
public class DynamicBackgroundView extends View {
    private Layer mLayer;
    private boolean mStarted;

    public DynamicBackgroundView(Context context) {
        super(context);
    }

    /**
     * Shows a new scene; the previous one is released. lightText tells the text colour over it.
     */
    public void setLayer(Layer layer, boolean lightText) {
        Layer old = mLayer;
        mLayer = layer;
        if (layer != null) {
            // Before the first measure the size is 0 x 0. onSizeChanged lays the layer out again
            // once the real size is known.
            layer.layout(0, 0, getWidth(), getHeight());
            // A layer set while stopped is only acquired by the next onStart, so acquire and
            // onRelease stay paired.
            if (mStarted) {
                layer.onAcquire();
            }
        }
        // Setting the same layer again must not release the one now shown.
        if (old != null && old != layer) {
            old.release();
        }
        invalidate();
    }

    public void onStart() {
        mStarted = true;
        if (mLayer != null) {
            mLayer.onAcquire();
        }
        invalidate();
    }

    public void onStop() {
        mStarted = false;
        if (mLayer != null) {
            mLayer.onRelease();
        }
    }

    public void release() {
        // onStop runs first so the layer gets onRelease before its final release.
        onStop();
        if (mLayer != null) {
            mLayer.release();
            mLayer = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mLayer != null) {
            mLayer.layout(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layer layer = mLayer;
        if (layer == null) {
            return;
        }
        // The layer moves to the current frame time before it is drawn, so animation timing
        // follows the clock and not the draw count.
        layer.update(SystemClock.uptimeMillis());
        layer.draw(canvas, layer.getX(), layer.getY(), 0, getWidth(), 255, true);
        // This keeps the frame loop going. Once stopped or hidden no further frame is posted, and
        // onStart's invalidate restarts it.
        if (mStarted && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
