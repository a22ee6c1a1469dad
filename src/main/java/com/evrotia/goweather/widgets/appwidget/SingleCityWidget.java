package com.evrotia.goweather.widgets.appwidget;

import android.app.PendingIntent;

import com.evrotia.goweather.widgets.DefaultWidgetIntents;
import com.evrotia.goweather.widgets.WidgetDataBean;

/**
 * Single-city widget that overrides only the settings, location, refresh, widget and temperature
 * intents, each built by PendingIntentFactory from the bean's context and widget id. The rest come
 * from DefaultWidgetIntents.
 */
public class SingleCityWidget extends DefaultWidgetIntents {

    public SingleCityWidget(WidgetDataBean dataBean) {
        super(dataBean);
    }

    @Override
    public PendingIntent getSettingsIntent() {
        return PendingIntentFactory.createSettingsIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getLocationIntent() {
        return PendingIntentFactory.createLocationIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getRefreshIntent() {
        return PendingIntentFactory.createRefreshIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getWidgetIntent() {
        // The widget type read from the bean is passed in addition to the id.
        return PendingIntentFactory.createWidgetIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType());
    }

    @Override
    public PendingIntent getTempIntent() {
        // The constant 32 is passed as the extra argument, as in the other widgets in this
        // package.
        return PendingIntentFactory.createTempIntent(mDataBean.getContext(), mDataBean.getWidgetId(), 32);
    }
}
