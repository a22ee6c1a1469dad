/*
 * Two-clock home-screen widget that answers each intent getter by calling PendingIntentFactory
 * with the data bean's context and widget id. No PendingIntent is stored; each call builds the
 * intent again.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.app.PendingIntent;

import com.evrotia.goweather.widgets.DualWidgetIntents;
import com.evrotia.goweather.widgets.WidgetDataBean;

public class DualClockWidget extends DualWidgetIntents {

    public DualClockWidget(WidgetDataBean dataBean) {
        super(dataBean);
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
        // Only the temperature intent takes an extra argument, the same constant 32 used by the
        // other widgets here.
        return PendingIntentFactory.createTempIntent(mDataBean.getContext(), mDataBean.getWidgetId(), 32);
    }

    @Override
    public PendingIntent getWidgetIntent() {
        // The widget type is read from the bean on each call and passed along with the id.
        return PendingIntentFactory.createWidgetIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType());
    }
}
