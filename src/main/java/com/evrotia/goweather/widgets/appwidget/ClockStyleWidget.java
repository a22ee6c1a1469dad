/*
 * Clock-style home-screen widget that supplies each click intent its base class asks for. Every
 * getter calls PendingIntentFactory afresh with this widget's context and widget id.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.app.PendingIntent;

import com.evrotia.goweather.widgets.ClockWidgetIntents;
import com.evrotia.goweather.widgets.WidgetDataBean;

public class ClockStyleWidget extends ClockWidgetIntents {

    public ClockStyleWidget(WidgetDataBean weatherWidget) {
        super(weatherWidget);
    }

    @Override
    public PendingIntent getClockIntent() {
        return PendingIntentFactory.createClockIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getLocationIntent() {
        return PendingIntentFactory.createLocationIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getDateIntent() {
        return PendingIntentFactory.createDateIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getAddIntent() {
        return PendingIntentFactory.createAddIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getSettingsIntent() {
        return PendingIntentFactory.createSettingsIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getRefreshIntent() {
        return PendingIntentFactory.createRefreshIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getTempIntent() {
        // Only the temperature intent takes an extra argument, the constant 32.
        return PendingIntentFactory.createTempIntent(mDataBean.getContext(), mDataBean.getWidgetId(), 32);
    }

    @Override
    public PendingIntent getWidgetIntent() {
        // The widget intent also carries the widget type, read from the data bean at call time.
        return PendingIntentFactory.createWidgetIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType());
    }
}
