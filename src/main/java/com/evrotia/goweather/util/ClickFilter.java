package com.evrotia.goweather.util;

import android.os.SystemClock;

/**
 * Drops a second click on the same key that comes within the interval after the last one.
 */
public class ClickFilter {
    private static final long DEFAULT_INTERVAL = 500;

    private final long mInterval;
    private int mLastKey;
    private long mLastTime;

    public ClickFilter() {
        this(DEFAULT_INTERVAL);
    }

    public ClickFilter(long interval) {
        mInterval = interval;
    }

    public boolean isFastClick(int key) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = key == mLastKey && mLastTime != 0 && now - mLastTime < mInterval;
        mLastKey = key;
        mLastTime = now;
        return fast;
    }
}
