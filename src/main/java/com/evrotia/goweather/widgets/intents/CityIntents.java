/*
 * Lets a widget supply two city click intents: one for the city, one for its weather.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface CityIntents {

    PendingIntent getCityIntent();

    PendingIntent getCityWeatherIntent();
}
