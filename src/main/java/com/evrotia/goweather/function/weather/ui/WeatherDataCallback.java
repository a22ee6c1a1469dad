/*
 * Receives weather data for a screen, with one method per data set (current, tips, 10-day,
 * next-24h and past-24h), plus notifications for the end of a refresh, page state changes and
 * stopping the refresh indicator.
 */
package com.evrotia.goweather.function.weather.ui;

import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;

import java.util.ArrayList;

public interface WeatherDataCallback {
	void onCurrentLoaded(CurrentBean mCurrentBean);

	void onTipsLoaded(ArrayList<TipsBean> tipsList);

	void on10DayLoaded(Forecast10DayBean mForecast10Day);

	void on24hLoaded(ArrayList<Forecast24hBean> mForecast24hList);

	void onPast24hLoaded(ArrayList<Past24hBean> mPast24hList);

	void onRefreshFinished(boolean success);

	void onPageState(int state);

	void stopRefreshing();
}
