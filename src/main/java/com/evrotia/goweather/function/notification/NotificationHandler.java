/*
 * Contract for a weather notification: start and stop control it, isRunning reports its state, and
 * updateNotification pushes location, current weather and one daily forecast.
 */
package com.evrotia.goweather.function.notification;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;

public interface NotificationHandler {

    void updateNotification(LocationBean location, CurrentBean weather, Forecast10DayBean.DailyForecasts forecast);

    void start();

    void stop();

    boolean isRunning();

}
