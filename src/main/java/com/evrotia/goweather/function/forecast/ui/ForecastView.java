/*
 * Lets the presenter add one location's daily forecast at a time and then ask for the pages to be
 * rebuilt.
 */
package com.evrotia.goweather.function.forecast.ui;

import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;

public interface ForecastView {
	void addDailyForecast(String locationKey, Forecast10DayBean.DailyForecasts forecasts);
	void refreshForecasts();
}
