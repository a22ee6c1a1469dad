/*
 * A ViewGroup that lays its children side by side, each as wide as itself, and scrolls to show one
 * at a time. Touches are caught in onInterceptTouchEvent once the finger passes the touch slop,
 * moved in onTouchEvent, and settled on release through setCurScreen. setCurScreen is the single
 * place that changes mCurScreen apart from notifyViewsChanged, and it reports the start, a change,
 * and the finish to the listener.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Horizontal pager of full-width screens. A drag moves the screens; on release it settles on the
 * nearest one, or the next one after a swipe of a quarter screen.
 */
public class ScrollViewGroup extends ViewGroup {

    /**
     * Screen indices passed here are always the current screen at the time of the call.
     */
    public interface OnScrollListener {
        void onScrollStart(ScrollViewGroup scrv, int whichScreen);

        void onScreenChanged(ScrollViewGroup scrv, int whichScreen);

        void onScrollFinish(ScrollViewGroup scrv, int whichScreen);
    }

    private OnScrollListener mListener;
    private int mCurScreen;
    /**
     * mDownX is where the gesture began and decides the swipe direction. mLastX is the previous
     * move position and drives the incremental scroll.
     */
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    public ScrollViewGroup(Context context) {
        this(context, null);
    }

    public ScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEventListener(OnScrollListener listener) {
        mListener = listener;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    /** Moves to screen whichScreen (clamped) and reports the change. */
    public void setCurScreen(int whichScreen) {
        // Clamped to the valid pages. With no children the result is 0.
        int target = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (mListener != null) {
            // Reports a start even for programmatic moves, so every finish has a matching start.
            mListener.onScrollStart(this, mCurScreen);
        }
        boolean changed = target != mCurScreen;
        mCurScreen = Math.max(0, target);
        // Jumps straight to the page; there is no animated scroll.
        scrollTo(mCurScreen * getWidth(), 0);
        if (mListener != null) {
            if (changed) {
                mListener.onScreenChanged(this, mCurScreen);
            }
            mListener.onScrollFinish(this, mCurScreen);
        }
    }

    /** Called after pages were added or removed. */
    public void notifyViewsChanged() {
        // Pulls the current page back inside the range when pages were removed. For example, with
        // screen 4 and only 3 pages left it becomes page 2.
        if (mCurScreen >= getChildCount()) {
            mCurScreen = Math.max(0, getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        // Each page is forced to exactly this view's width, while the height spec passes through
        // unchanged.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Reports the height of the tallest page, limited by the parent's spec.
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i occupies the range from i*width to (i+1)*width.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Scrolls again after each layout so the current page stays in view when the width
        // changes.
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the press position here as well, because once this group intercepts,
                // onTouchEvent never sees this DOWN.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While this returns false, the child keeps the events. Once this returns true,
                // later events go to onTouchEvent.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (mListener != null) {
                        mListener.onScrollStart(this, mCurScreen);
                    }
                }
                break;
        }
        // mLastX is not advanced here, so the first move handled in onTouchEvent scrolls by the
        // whole distance since the press.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive dx and scrolls toward the next page.
                int dx = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                // Scrolling is clamped between the first page and the last page.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float moved = mDownX - ev.getX();
                int target = mCurScreen;
                // A quarter of the width decides the page change. With a width of 1080 the
                // threshold is 270: releasing 300 px left of the press gives the next page, and
                // releasing 200 px gives the same page.
                if (moved > getWidth() / 4f) {
                    target++;
                } else if (moved < -getWidth() / 4f) {
                    target--;
                }
                // Snaps back to the current page when the movement stayed under the threshold, and
                // clamps at the ends.
                setCurScreen(target);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
