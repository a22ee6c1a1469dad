package com.evrotia.goweather.widgets.appwidget;

/**
 * Type 4: the 4x2 clock and weather widget, with the same intents as the clock-style one.
 */
public class TypeFourWidget extends ClockStyleWidget {

    public TypeFourWidget(AppWidgetDataBean dataBean) {
        super(dataBean);
    }
}
