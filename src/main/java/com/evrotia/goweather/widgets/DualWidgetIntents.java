package com.evrotia.goweather.widgets;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * 4x1 clock and weather widget (type 2); same intents as the clock widget.
 */
public abstract class DualWidgetIntents extends ClockWidgetIntents {

    public DualWidgetIntents(WidgetDataBean dataBean) {
        super(dataBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_clock_41;
    }
}
