/*
 * Draws the 4x2 clock-and-weather layout and wires its eight tappable views to the intents that
 * its interfaces supply. Widget.getRemoteViews calls needsUpdate, then buildRemoteViews, then
 * bindIntents. needsUpdate is always true here, so every call redraws. buildRemoteViews passes
 * getLayoutId to the shared buildWeatherViews, so a subclass can swap the layout and keep these
 * bindings.
 */
package com.evrotia.goweather.widgets;

import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.RemoteViewUtil;
import com.evrotia.goweather.widgets.intents.AddIntents;
import com.evrotia.goweather.widgets.intents.ClockIntents;
import com.evrotia.goweather.widgets.intents.DateIntents;
import com.evrotia.goweather.widgets.intents.RefreshIntents;
import com.evrotia.goweather.widgets.intents.SettingsIntents;
import com.evrotia.goweather.widgets.intents.TempIntents;
import com.evrotia.goweather.widgets.intents.WidgetIntents;
import com.evrotia.goweather.widgets.systemwidget.SystemWidget;

/**
 * 4x2 clock and weather widget (types 1 and 4).
 */
public abstract class ClockWidgetIntents extends Widget implements ClockIntents, DateIntents, AddIntents,
        SettingsIntents, RefreshIntents, TempIntents, WidgetIntents {

    public ClockWidgetIntents(WidgetDataBean dataBean) {
        super(dataBean);
    }

    /**
     * Subclasses override this to reuse every binding below on another layout, as
     * DualWidgetIntents does with the 4x1 one.
     */
    protected int getLayoutId() {
        return R.layout.appwidget_clock_42;
    }

    /**
     * This type creates no system widget.
     */
    @Override
    protected SystemWidget createSystemWidget() {
        return null;
    }

    /**
     * Always true, so getRemoteViews never returns null for this widget.
     */
    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    protected RemoteViews buildRemoteViews() {
        return buildWeatherViews(getLayoutId());
    }

    /**
     * FullWidgetIntents calls this through super and then binds widget_city again, so its city
     * intent is the one set last.
     */
    @Override
    protected void bindIntents(RemoteViews rv) {
        // The root intent covers taps on the widget as a whole; the bindings that follow attach to
        // the individual child views.
        RemoteViewUtil.setClickIntent(rv, R.id.widget_root, getWidgetIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_time, getClockIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_date, getDateIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_add, getAddIntent());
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
