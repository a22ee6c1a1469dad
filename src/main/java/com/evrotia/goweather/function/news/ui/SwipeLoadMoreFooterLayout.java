/*
 * Base footer for pull-up loading that implements every update and state callback with an empty
 * body, so subclasses override only the steps they react to. All constructors funnel into the
 * three-argument form, which passes straight to FrameLayout.
 */
package com.evrotia.goweather.function.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrotia.goweather.function.news.ui.listener.StateListener;
import com.evrotia.goweather.function.news.ui.listener.UpdateCallback;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements UpdateCallback, StateListener {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty here; ClassicLoadMoreFooterView overrides it to show the loading label.
     */
    @Override
    public void onUpdate() {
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
