/*
 * Connects a city-picking view to the shared LocationManager2 singleton: it asks for the device's
 * city, runs city-name searches, loads the top-city list and saves a chosen city as a new selected
 * location. Results arrive through asynchronous callbacks and reach the attached CityQueryCallback
 * only while getView() is non-null, so anything arriving after detachView is dropped. attachView
 * registers the presenter as a location observer and detachView removes it, so the two calls must
 * stay paired. The entrance string from setEntrance decides whether saveCity logs an add_city
 * statistic and whether the entrance-"4" replacement runs.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.function.location.model.AutoCompleteBean;
import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.model.CityListBean.CityBean;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.TopCityBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2.ResultCallback;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityPresenter extends BasePresenter<CityQueryCallback> implements
		LocationManager2.LocationObserver {

	/**
	 * Used only to show the duplicate-city Toast and to read its text.
	 */
	private Context mContext;
	/**
	 * Time of the last accepted search; -1 lets the first search through at once.
	 */
	private long lastQueryTime = -1;
	/**
	 * Empty means no entrance; it is reset on detach so a later attach does not log with an old
	 * value.
	 */
	private String mEntrance = "";

	public CityPresenter(Context context) {
		mContext = context;
	}

	@Override
	public void attachView(CityQueryCallback view) {
		super.attachView(view);
		LocationManager2.getInstance().addListener(this);
	}

	@Override
	public void detachView() {
		super.detachView();
		mEntrance = "";
		LocationManager2.getInstance().removeListener(this);
	}

	/**
	 * 定位所在城市
	 */
	public void locateCity() {
		// The fix and the failure go through the same handlers as the observer callbacks, so the
		// view hears onCityChanged either way, with null on failure.
		LocationManager2.getInstance().startAutoLocate(
				0, 1,
				5, false, new ResultCallback() {

					@Override
					public void onSuccess(Object object) {
						LocationBean location = (LocationBean) object;
						onAutoLocationApplied(location);
					}

					@Override
					public void onFailure() {
						onLocationsFailed();
					}

				});
	}

	/**
	 * 查询城市信息
	 */
	public void searchCity(String key) {
		final String query = key;
		long now = System.currentTimeMillis();
		// Searches are throttled to one per second and a dropped call gets no callback: calls at
		// 0, 600 and 1100 ms run only the first and third, since 600 - 0 < 1000 and 1100 - 0 >=
		// 1000.
		if ((now - lastQueryTime) >= 1000) {
			lastQueryTime = now;
			LocationManager2.getInstance().requestLocationInfo(query,
					new ResultCallback() {

						@Override
						public void onSuccess(Object object) {
							CityListBean result = (CityListBean) object;
							Logger.info("pzh", "SearchCityBean result-->"
									+ (result == null));
							// A non-empty result goes to the view. An empty list falls back to
							// loadCityList, as does one without a city list. A null result reports nothing.
							if (result != null && result.getCities() == null) {
								result.setCities(new ArrayList<CityBean>());
							}
							if (getView() != null && result != null
									&& result.getCities().size() > 0) {
								getView().onSearchResult(query, result);
							} else if (result != null
									&& result.getCities().size() == 0) {
								loadCityList(query);
							}
						}

						@Override
						public void onFailure() {
							if (getView() != null) {
								getView().onSearchResult(query, null);
							}
						}
					});
		}
	}

	/**
	 * Second search, used when the first found no cities; each AutoCompleteBean becomes a CityBean
	 * holding its names and its key as the source id. No latlng or time zone is filled, so
	 * addListCity later saves such a city at -1,-1 with offset 0. A null or empty result sends
	 * nothing to the view.
	 */
	private void loadCityList(String query) {
		final String key = query;
		LocationManager2.getInstance().searchCities(query,
				new ResultCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						ArrayList<AutoCompleteBean> result = (ArrayList<AutoCompleteBean>) object;
						if (result != null && result.size() > 0) {
							CityListBean cityListBeans = new CityListBean();
							List<CityBean> cities = new ArrayList<CityBean>();
							for (AutoCompleteBean bean : result) {
								CityBean city = new CityBean();
								city.setCity(bean.getLocalizedName());
								city.setCountry(bean.getCountry()
										.getLocalizedName());
								city.setState(bean.getAdministrativeArea()
										.getLocalizedName());
								city.setSourceCityId(bean.getKey());
								cities.add(city);
							}
							if (cities.size() > 0) {
								cityListBeans.setCities(cities);
								if (getView() != null) {
									getView().onSearchResult(key,
											cityListBeans);
								}
							}
						}

					}

					@Override
					public void onFailure() {
						if (getView() != null) {
							getView().onSearchResult(key, null);
						}
					}
				});
	}

	/**
	 * 加载保存城市信息
	 */
	public void loadSavedCities() {
		// The list, or null on failure, goes to onCityListResult as it is; an empty list is
		// forwarded too.
		LocationManager2.getInstance().loadTopCities(false,
				new ResultCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						ArrayList<TopCityBean> result = (ArrayList<TopCityBean>) object;

						if (getView() != null) {
							getView().onCityListResult(result);
						}
					}

					@Override
					public void onFailure() {
						if (getView() != null) {
							getView().onCityListResult(null);
						}
					}
				});

	}

	public List<LocationBean> getCities() {
		return LocationManager2.getInstance().getLocations();
	}

	public void removeCity(LocationBean bean) {
		LocationManager2.getInstance().selectLocation(bean);
	}

	/**
	 * 保存热门城市
	 */
	public boolean addSavedCity(TopCityBean bean) {
		// Hours to milliseconds; a fractional hour is kept: 5.5 becomes 19,800,000 ms.
		return saveCity(bean.getKey(),
				false,
				bean.getGeoPosition().getLatitude(),
				bean.getGeoPosition().getLongitude(),
				(int) (bean.getTimeZone().getGmtOffset() * 1000 * 60 * 60),
				bean.getLocalizedName(),
				bean.getAdministrativeArea().getLocalizedName(),
				bean.getCountry().getLocalizedName(), LocationManager2
						.getInstance().getTopCitiesUrl());

	}

	/**
	 * 保存结果城市
	 */
	public boolean addListCity(CityBean bean) {
		// A latlng of "31.2,121.5" splits to latitude 31.2 and longitude 121.5; with no latlng
		// both become -1.
		String[] arr = new String[2];
		if (!TextUtils.isEmpty(bean.getLatlng())) {
			arr = bean.getLatlng().split(",");
		} else {
			arr[0] = "-1";
			arr[1] = "-1";
		}
		double timeZone = 0;
		// Hours with an optional sign: "+8" gives 8, "-5" gives -5 and "+5.5" gives 5.5. It is
		// stored in milliseconds, like every other city.
		if (!TextUtils.isEmpty(bean.getTimeZone())) {
			if (bean.getTimeZone().startsWith("+")) {
				timeZone = Double.valueOf(bean.getTimeZone().substring(1));
			} else {
				timeZone = Double.valueOf(bean.getTimeZone());
			}
		}

		// An offset of 8 hours is passed as 28,800,000 ms.
		return saveCity(bean.getSourceCityId(),
				false,
				Double.valueOf(arr[0]),
				Double.valueOf(arr[1]),
				(int) (timeZone * 1000 * 60 * 60),
				bean.getCity(),
				bean.getState(),
				bean.getCountry(),
				LocationManager2.getInstance().getLastUrl());
	}

	private boolean saveCity(String key, boolean auto, double latitude,
			double longitude, int timeZone, String name,
			String administrative, String country, String requestUrl) {
		// Cities are matched by key; saving one already present shows a Toast and returns false
		// without changing anything.
		LocationBean oldBean = LocationManager2.getInstance().getLocationByKey(
				key);
		if (oldBean != null) {
			Toast.makeText(mContext,
					mContext.getString(R.string.cityexists),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// With entrance "4", a current location whose key differs from the new one is removed
		// first, and the delete_auto_location preference is set whenever the current location is
		// then absent or still differs.
		if (TextUtils.equals(getEntrance(), "4")) {
			if ((LocationManager2.getInstance().getCurrentLocation() != null && !key
					.equals(LocationManager2.getInstance().getCurrentLocation()
							.getKey()))) {
				LocationManager2.getInstance().removeLocation(
						LocationManager2.getInstance().getCurrentLocation());
			}

			if (LocationManager2.getInstance().getCurrentLocation() == null
					|| (LocationManager2.getInstance().getCurrentLocation() != null && !key
							.equals(LocationManager2.getInstance()
									.getCurrentLocation().getKey())))

				PrefManager.getInstance()
						.putBoolean("delete_auto_location", true).apply();
		}

		LocationBean bean = new LocationBean();
		bean.setAuto(auto);
		bean.setLatitude(latitude);
		bean.setLongitude(longitude);
		bean.setKey(key);
		bean.setTimeZoneOffset(timeZone);
		bean.setLocalizedName(name);
		bean.setStateName(administrative);
		bean.setCountryName(country);
		bean.setRequestUrl(requestUrl);

		Logger.debug("pzh", "bean-->" + bean.toString());
		// The city is added before it is selected, and the count logged below is read after both.
		LocationManager2.getInstance().addLocation(bean);
		LocationManager2.getInstance().selectLocation(bean);
		// No statistic is logged without an entrance.
		if (!TextUtils.isEmpty(mEntrance))
			StatisticsManager2.logEvent(AppContext.getContext(), "add_city", "", mEntrance, ""+LocationManager2.getInstance().getLocations().size());
		return true;
	}

	public LocationBean getCurrentCity() {
		return LocationManager2.getInstance().getCurrentLocation();
	}

	@Override
	public void onLocationAdded(LocationBean bean) {

	}

	@Override
	public void onLocationRemoved(LocationBean bean) {

	}

	@Override
	public void onLocationUpdated(LocationBean bean) {

	}

	/**
	 * Both this observer callback and locateCity's success end here, forwarding the location to
	 * the view.
	 */
	@Override
	public void onAutoLocationApplied(LocationBean bean) {
		if (getView() != null) {
			getView().onCityChanged(bean);
		}
	}

	@Override
	public void onLocationsFailed() {
		if (getView() != null) {
			getView().onCityChanged(null);
		}
	}

	@Override
	public void onKeyChanged(String oldKey, String newKey) {

	}

	@Override
	public void onKeyLookupFailed(String key) {

	}

	public void setEntrance(String entrance) {
		this.mEntrance = entrance;
		Logger.info("pzh", "mEntrance-->" + mEntrance);
	}

	public String getEntrance() {
		return mEntrance;
	}

}
