/*
 * Reports whether a press repeats the previous one: the same source id within mInterval
 * milliseconds, measured on the uptime clock. All methods funnel into the synchronized
 * shouldIntercept, so the last source and time are shared across callers.
 */
package com.evrotia.goweather.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Filters repeats: a second press or click from the same source within the interval is one to
 * ignore.
 */
public class BackPressGuard {
    private long mInterval = 500L;
    private int mLastSource;
    /**
     * -1 means no press has been seen yet, so the first press is never a repeat.
     */
    private long mLastTime = -1;

    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * Every call records itself, even a repeat. With an interval of 500 and presses from one
     * source at 0, 300 and 900 ms, the results are false, true, false, because 900 − 300 = 600.
     */
    public synchronized boolean shouldIntercept(int source) {
        long now = SystemClock.uptimeMillis();
        boolean repeated = mLastTime >= 0 && source == mLastSource && now - mLastTime < mInterval;
        mLastSource = source;
        mLastTime = now;
        return repeated;
    }

    public boolean isFastClick(int source) {
        return shouldIntercept(source);
    }

    public boolean isFastClick(View view) {
        // Uses the view's identity hash as the source, so only clicks on the same view object
        // count as repeats.
        return shouldIntercept(System.identityHashCode(view));
    }

    public boolean isRepeatedClick(View view) {
        return isFastClick(view);
    }
}
