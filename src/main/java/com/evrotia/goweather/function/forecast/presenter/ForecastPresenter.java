/*
 * Refreshes weather for every saved location and passes each location's second daily forecast
 * entry to the attached ForecastView. loadForecasts registers this presenter as a
 * WeatherDataManager listener, requests a refresh per location, asks the view to refresh its
 * pages, and then unregisters. Of the listener methods, only onForecast10Day does anything, and
 * the presenter is registered only for the span of loadForecasts.
 */
package com.evrotia.goweather.function.forecast.presenter;

import com.evrotia.goweather.function.forecast.ui.ForecastView;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ForecastPresenter extends BasePresenter<ForecastView> implements WeatherDataManager.WeatherListener {

	public void loadForecasts() {
		WeatherDataManager.getInstance().addListener(this);
		// A null location list skips the refresh loop, but the view is still asked to refresh, so
		// it can react to having no pages.
		ArrayList<LocationBean> locList = LocationManager2.getInstance().getLocations();
		if (locList != null) {
			for (LocationBean bean: locList) {
				WeatherDataManager.getInstance().refreshLocalData(System.currentTimeMillis(), bean.getKey(), false, true);//CHECKSTYLE IGNORE THIS LINE
			}
		}
		// The view is asked to refresh only after every refresh request has returned, so it works
		// from the daily forecasts added up to that point.
		ForecastView view = getView();
		if (view != null) {
			view.refreshForecasts();
		}
		WeatherDataManager.getInstance().removeListener(this);
	}

	@Override
	public void onLoadStart(long requestId, String id) {

	}

	@Override
	public void onEmpty(long requestId, String id) {

	}

	@Override
	public void onCurrent(long requestId, String id, ArrayList<CurrentBean> currentList) {

	}

	@Override
	public void onForecast24h(long requestId, String id, ArrayList<Forecast24hBean> hourlyForecasts) {

	}

	@Override
	public void onForecast10Day(long requestId, String id, Forecast10DayBean data) {
		// Only the entry at index 1 is used, so a list with fewer than two entries adds nothing;
		// for a ten-entry list the second entry goes to the view, keyed by the location id.
		List<Forecast10DayBean.DailyForecasts> dailyForecasts = data.getDailyForecasts();
		if (dailyForecasts != null && dailyForecasts.size() > 1) {
			Forecast10DayBean.DailyForecasts newDailyForecast = dailyForecasts.get(1);
			ForecastView view = getView();
			// getView may return null when no view is attached, and the forecast is then dropped.
			if (view != null) {
				view.addDailyForecast(id, newDailyForecast);
			}
		}
	}

	@Override
	public void onTips(long requestId, String id, ArrayList<TipsBean> tipsList) {

	}

	@Override
	public void onPast24h(long requestId, String id, ArrayList<Past24hBean> past24hBeanList) {

	}

	@Override
	public void onFinish(long requestId, String id) {

	}

	@Override
	public void onMaps(long requestId, String id, LocalDataBean.Maps mapsBean) {

	}

	@Override
	public void onError(long requestId, String id, int type, int flags, Exception e) {

	}
}
