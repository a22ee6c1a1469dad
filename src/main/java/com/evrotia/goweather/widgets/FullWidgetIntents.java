package com.evrotia.goweather.widgets;

import android.widget.RemoteViews;

import com.evrotia.goweather.util.RemoteViewUtil;
import com.evrotia.goweather.widgets.intents.CityIntents;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * 4x1 widget (type 5) with every intent; city and weather icon open the widget's own city.
 */
public abstract class FullWidgetIntents extends DualWidgetIntents implements CityIntents {

    public FullWidgetIntents(WidgetDataBean dataBean) {
        super(dataBean);
    }

    @Override
    protected void bindIntents(RemoteViews rv) {
        super.bindIntents(rv);
        RemoteViewUtil.setClickIntent(rv, R.id.widget_city, getCityIntent());
        RemoteViewUtil.setClickIntent(rv, R.id.widget_weather_icon, getCityWeatherIntent());
    }
}
