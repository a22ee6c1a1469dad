/*
 * Links the weather data manager to a view that implements WeatherDataCallback. attachView
 * registers with the data manager and with the settings controller for five setting ids, and
 * detachView removes the same registrations, so the two calls must be paired. Data callbacks reach
 * the view only when a view is attached and their key matches the selected location. Setting
 * changes go to the view as page-state updates. The presenter also keeps a list of reload views
 * and can start them all at once.
 */
package com.evrotia.goweather.function.weather.presenter;

import android.text.TextUtils;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.function.weather.ui.LinearReLoadView;
import com.evrotia.goweather.function.weather.ui.WeatherDataCallback;
import com.evrotia.goweather.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class WeatherPresenter extends BasePresenter implements SettingChangeListener, WeatherDataManager.WeatherListener {

	/**
	 * Assigned only in attachView, so detachView depends on attachView having run first.
	 */
	private WeatherDataManager weatherDataManager;
	private List<LinearReLoadView> reLoadViews = new ArrayList<>();

	/**
	 * Casts to WeatherDataCallback, so attaching any other kind of object throws
	 * ClassCastException.
	 */
	@Override
	public void attachView(Object view) {
		attachView((WeatherDataCallback) view);
	}

	public void attachView(WeatherDataCallback weatherDataCallback) {
		super.attachView(weatherDataCallback);
		weatherDataManager = WeatherDataManager.getInstance();
		weatherDataManager.addListener(this);
		// The ids registered here must match the ones unregistered in detachView, or a listener
		// stays registered after detach.
		GoSettingController.getInstance().registerListener(this, 2);
	    GoSettingController.getInstance().registerListener(this, 1);
	    GoSettingController.getInstance().registerListener(this, 3);
	    GoSettingController.getInstance().registerListener(this, 4);
	    GoSettingController.getInstance().registerListener(this, 6);
	}

	@Override
	public void detachView() {
		super.detachView();
		weatherDataManager.removeListener(this);
		GoSettingController.getInstance().unregisterListener(this, 2);
	    GoSettingController.getInstance().unregisterListener(this, 1);
	    GoSettingController.getInstance().unregisterListener(this, 3);
	    GoSettingController.getInstance().unregisterListener(this, 4);
	    GoSettingController.getInstance().unregisterListener(this, 6);
	}

	/**
	 * Load start, finish and empty notices are ignored here, as are map data further down.
	 */
	@Override
	public void onLoadStart(long requestId, String key) {

	}

	@Override
	public void onFinish(long requestId, String key) {

	}

	@Override
	public void onEmpty(long key, String cityId) {

	}

	@Override
	public void onCurrent(long requestId, String key, ArrayList<CurrentBean> currentBeanList) {
		// Drops results for any key other than the selected location's, so data for another city
		// never reaches the view.
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				// Only the first element reaches the view; an empty list makes get(0) throw
				// IndexOutOfBoundsException.
				dataCallback.onCurrentLoaded(currentBeanList.get(0));
			}
		}
	}

	@Override
	public void onForecast24h(long requestId, String key, ArrayList<Forecast24hBean> forecast24hBeanList) {
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				dataCallback.on24hLoaded(forecast24hBeanList);
			}
		}
	}

	@Override
	public void onForecast10Day(long requestId, String key, Forecast10DayBean forecast10DayBean) {
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				dataCallback.on10DayLoaded(forecast10DayBean);
			}
		}
	}

	@Override
	public void onTips(long requestId, String key, ArrayList<TipsBean> tipsBeanList) {
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				dataCallback.onTipsLoaded(tipsBeanList);
			}
		}
	}

	@Override
	public void onPast24h(long requestId, String key, ArrayList<Past24hBean> past24hBeanList) {
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				dataCallback.onPast24hLoaded(past24hBeanList);
			}
		}
	}

	@Override
	public void onMaps(long requestId, String key, LocalDataBean.Maps maps) {

	}

	@Override
	public void onError(long requestId, String key, int type, int error, Exception e) {
		if (isSameLocation(key)) {
			WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
			if (dataCallback != null) {
				// The view gets true only when the error code equals 4, and false for any other
				// code.
				dataCallback.onRefreshFinished(error == 4);
			}
		}
	}

	private boolean isSameLocation(String key) {
		LocationBean currentLocation = LocationManager2.getInstance().getSelectedLocation();
		// TextUtils.equals treats two nulls as equal, so a null key matches only a selected
		// location whose key is also null; with no selection the result is false.
		return currentLocation != null && TextUtils.equals(key, currentLocation.getKey());
	}

	@Override
	public void onSettingChanged(int settingId) {
		WeatherDataCallback dataCallback = (WeatherDataCallback) getView();
		if (dataCallback != null) {
			dataCallback.onPageState(settingId);
		}
	}

	/**
	 * Asks the weather loader for fresh data, which comes back through the data callbacks.
	 */
	public void refreshWeather() {
		AppContext.getWeatherLoader().requestRefresh(true, false);
		// stopRefreshing is called right after the request is issued, not when the data callbacks
		// arrive.
		if (getView() != null) {
			((WeatherDataCallback) getView()).stopRefreshing();
		}
	}

	public void addReLoadView(LinearReLoadView linearReLoadView) {
		// contains compares with equals, so a view added twice is stored once; nothing here ever
		// removes views from this list.
		if (!reLoadViews.contains(linearReLoadView)) {
			reLoadViews.add(linearReLoadView);
		}
	}

	public boolean isReLoading() {
		boolean needLoading = false;
		for (LinearReLoadView reLoadView : reLoadViews) {
			// Uses |= rather than a short-circuit, so startLoading runs on every view even after
			// one returns true. Views returning false, true and false are all called, and the
			// result is true; an empty list gives false.
			needLoading |= reLoadView.startLoading();
		}
		return needLoading;
	}

}
