/*
 * Draws a weather-only widget, choosing the 2x1 or the 4x1 layout from the bean's widget type. It
 * follows Widget's order. needsUpdate is always true, buildRemoteViews fills the shared view ids
 * through buildWeatherViews, and bindIntents attaches five click intents.
 */
package com.evrotia.goweather.widgets;

import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.RemoteViewUtil;
import com.evrotia.goweather.widgets.intents.RefreshIntents;
import com.evrotia.goweather.widgets.intents.SettingsIntents;
import com.evrotia.goweather.widgets.intents.TempIntents;
import com.evrotia.goweather.widgets.intents.WidgetIntents;
import com.evrotia.goweather.widgets.systemwidget.SystemWidget;

/**
 * Weather-only widget: 4x1 for type 3, 2x1 for type 6.
 */
public abstract class DefaultWidgetIntents extends Widget implements SettingsIntents, RefreshIntents,
        TempIntents, WidgetIntents {

    public DefaultWidgetIntents(WidgetDataBean dataBean) {
        super(dataBean);
    }

    @Override
    protected SystemWidget createSystemWidget() {
        return null;
    }

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected RemoteViews buildRemoteViews() {
        // Only type 6 gets the 2x1 layout. Every other type, type 3 and any unexpected value
        // included, gets the 4x1 layout.
        return buildWeatherViews(mDataBean.getWidgetType() == 6
                ? R.layout.appwidget_weather_21 : R.layout.appwidget_weather_41);
    }

    /**
     * Five bindings only: the clock, date and add intents that ClockWidgetIntents binds are not
     * bound by this class.
     */
    @Override
    protected void bindIntents(RemoteViews rv) {
        RemoteViewUtil.setClickIntent(rv, R.id.widget_root, getWidgetIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_city, getLocationIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_settings, getSettingsIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_now_temp, getTempIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_refresh, getRefreshIntent());
    }

    @Override
    protected void onPause() {
    }

    @Override
    public void onRefresh() {
    }
}
