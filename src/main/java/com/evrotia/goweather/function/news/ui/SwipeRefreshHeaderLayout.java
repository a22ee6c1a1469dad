/*
 * Base header for pull-down refreshing, mirroring the load-more footer. It implements the refresh
 * and state callbacks with empty bodies, so subclasses override only those they need. The one- and
 * two-argument constructors chain to the three-argument one, which passes straight to FrameLayout.
 */
package com.evrotia.goweather.function.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrotia.goweather.function.news.ui.listener.RefreshCallback;
import com.evrotia.goweather.function.news.ui.listener.StateListener;

/**
 * 下拉刷新的布局
 */
public class SwipeRefreshHeaderLayout extends FrameLayout implements RefreshCallback, StateListener {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty here; TwitterRefreshHeaderView overrides it to show its refreshing label.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStateChanged(int distance, boolean isLoading, boolean firedDistance) {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onReset() {

    }
}
