/*
 * Full-size home-screen widget that supplies the clock, date, add, settings, location, refresh,
 * temperature and widget intents, plus two city intents. Each getter calls PendingIntentFactory
 * with the data bean's context and widget id. The city intents also carry the current widget type
 * and city id.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.app.PendingIntent;

import com.evrotia.goweather.widgets.FullWidgetIntents;
import com.evrotia.goweather.widgets.WidgetDataBean;

public class FullWidget extends FullWidgetIntents {

    public FullWidget(WidgetDataBean dataBean) {
        super(dataBean);
    }

    @Override
    public PendingIntent getCityIntent() {
        // The city id comes from the screen bean at call time, so an intent built before a city
        // change carries the old id.
        return PendingIntentFactory.createCityIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType(),
                mDataBean.getScreenBean().getCityId());
    }

    @Override
    public PendingIntent getCityWeatherIntent() {
        // Takes the same arguments as getCityIntent but goes through a different factory method.
        return PendingIntentFactory.createCityWeatherIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType(),
                mDataBean.getScreenBean().getCityId());
    }

    @Override
    public PendingIntent getClockIntent() {
        return PendingIntentFactory.createClockIntent(mDataBean.getContext(), mDataBean.getWidgetId());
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
    public PendingIntent getLocationIntent() {
        return PendingIntentFactory.createLocationIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getRefreshIntent() {
        return PendingIntentFactory.createRefreshIntent(mDataBean.getContext(), mDataBean.getWidgetId());
    }

    @Override
    public PendingIntent getTempIntent() {
        // Only the temperature intent takes the extra constant 32.
        return PendingIntentFactory.createTempIntent(mDataBean.getContext(), mDataBean.getWidgetId(), 32);
    }

    @Override
    public PendingIntent getWidgetIntent() {
        return PendingIntentFactory.createWidgetIntent(mDataBean.getContext(), mDataBean.getWidgetId(), mDataBean.getWidgetType());
    }
}
