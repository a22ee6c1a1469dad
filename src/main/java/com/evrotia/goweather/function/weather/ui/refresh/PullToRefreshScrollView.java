/*
 * Makes a ZScrollView the refreshable view, stretched to fill its viewport, and allows a pull only
 * while that scroll view is at its top.
 */
package com.evrotia.goweather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a ZScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ZScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ZScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ZScrollView scrollView = new ZScrollView(context);
        // Short content still fills the full height that the base class measures for the scroll
        // view.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull starts only when the scroll position is at or above zero.
        return getRefreshableView().isAtTop();
    }
}
