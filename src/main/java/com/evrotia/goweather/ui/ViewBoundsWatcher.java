package com.evrotia.goweather.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view's size and its position in the window after each layout pass and reports
 * changes to a BoundsListener until destroy().
 */
public class ViewBoundsWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mView;
    private BoundsListener mListener;
    private final int[] mLocation = new int[2];
    private int mWidth, mHeight;
    // The first layout counts as a move, so listeners load what needs a position.
    private int mLeft = Integer.MIN_VALUE, mTop = Integer.MIN_VALUE;

    public ViewBoundsWatcher(View view, BoundsListener listener) {
        mView = view;
        mListener = listener;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (mView == null) {
            return;
        }
        mView.getLocationInWindow(mLocation);
        int width = mView.getWidth();
        int height = mView.getHeight();
        boolean sizeChanged = width != mWidth || height != mHeight;
        boolean positionChanged = mLocation[0] != mLeft || mLocation[1] != mTop;
        if (sizeChanged || positionChanged) {
            int oldWidth = mWidth, oldHeight = mHeight;
            mWidth = width;
            mHeight = height;
            mLeft = mLocation[0];
            mTop = mLocation[1];
            mListener.onBoundsChanged(mView, width, height, oldWidth, oldHeight, mLeft, mTop,
                    mLeft + width, mTop + height, sizeChanged, positionChanged);
        }
    }

    public void destroy() {
        if (mView != null) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mView = null;
        }
    }
}
