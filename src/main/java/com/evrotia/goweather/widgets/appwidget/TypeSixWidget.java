package com.evrotia.goweather.widgets.appwidget;

/**
 * Type 6: the small 2x1 weather widget, with the one-city widget's intents.
 */
public class TypeSixWidget extends SingleCityWidget {

    public TypeSixWidget(AppWidgetDataBean dataBean) {
        super(dataBean);
    }
}
