/*
 * Adds to ScrollView a single scroll-change listener and a top-of-content test, which the
 * pull-to-refresh wrapper uses to decide when a pull may begin.
 */
package com.evrotia.goweather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to one listener.
 */
public class ZScrollView extends ScrollView {

    public interface ZScrollViewListener {
        void onScrollChanged(ZScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: setting a new one replaces the old, and null stops the reports.
     */
    private ZScrollViewListener mListener;

    public ZScrollView(Context context) {
        super(context);
    }

    public ZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZScrollViewListener(ZScrollViewListener listener) {
        mListener = listener;
    }

    /** True when the content is scrolled to its top. */
    public boolean isAtTop() {
        // Uses <= so that a negative overscroll position still counts as the top.
        return getScrollY() <= 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView's own handling runs first, so the listener sees the updated scroll state.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
