/*
 * Shows the forecast tab: an hourly temperature chart that switches between 1-hour and 4-hour
 * spacing, plus precipitation, wind and daily cards, all fed by a WeatherPresenter through the
 * WeatherDataCallback methods. Each data callback stores its data set in a field. Before loadData
 * sets isReady, the callbacks only store data; loadData then replays whatever has been stored. The
 * data callbacks rebuild the hourly chart, with build1hChart or build4hChart depending on
 * isOneHourSelected, once current, past-24h and next-24h data are all present. A pull-to-refresh
 * clears four arrival flags and uploads one statistics result: success when all four sets arrive,
 * failure when the refresh is finished first.
 */
package com.evrotia.goweather.function.weather.ui;

import static com.evrotia.goweather.function.weather.ui.chart.HourlyLineChart.HourlyMode.HOURLY_FOUR;
import static com.evrotia.goweather.function.weather.ui.chart.HourlyLineChart.HourlyMode.HOURLY_ONE;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.main.ui.GOWeatherViewPager;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.presenter.WeatherPresenter;
import com.evrotia.goweather.function.weather.ui.chart.HourlyForecast;
import com.evrotia.goweather.function.weather.ui.chart.HourlyLineChart;
import com.evrotia.goweather.function.weather.ui.refresh.PullToRefreshBase;
import com.evrotia.goweather.function.weather.ui.refresh.PullToRefreshScrollView;
import com.evrotia.goweather.function.weather.ui.refresh.ZScrollView;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.util.TemperatureUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ForecastFragment extends PresenterFragment
		implements View.OnClickListener, GOWeatherViewPager.PageVisibilityListener, WeatherDataCallback,
		PullToRefreshBase.OnRefreshListener {
	private View rootView;

	private ZScrollView scrollView;
	private HourlyLineChart hourlyChart;
	private PrecipitationMainView precipitationView;
	private WindMainCardView windCardView;
	private DailyCardView dailyCardView;

	private FrameLayout hourly1hLayout;
	private TextView tv1h, tv4h;
	private PullToRefreshScrollView refreshLayout;
	private LinearReLoadView loadingView;

	/**
	 * Starts false, so the chart opens in 4-hour mode.
	 */
	private boolean isOneHourSelected;
	/**
	 * Both item lists are cleared and refilled in place and never reassigned, so the chart always
	 * receives the same list instances.
	 */
	private List<HourlyForecast> fourHourItems = new ArrayList<>();
	private List<HourlyForecast> oneHourItems = new ArrayList<>();

	private CurrentBean currentBean;
	private Forecast10DayBean forecast10Day;
	private ArrayList<Forecast24hBean> forecast24hList;
	private ArrayList<Past24hBean> past24hList;

	/**
	 * Arrival flags for the current manual refresh. onPullToRefresh clears them, and each callback
	 * sets its own flag only while isReady.
	 */
	private boolean hasCurrentData;
	private boolean has10DayData;
	private boolean has24hData;
	private boolean hasPast24hData;
	private boolean manualRefresh = false;

	/**
	 * Gates every drawing path. It is set in loadData, so data that arrives earlier is only
	 * stored.
	 */
	private boolean isReady = false;

	/**
	 * Delegates to createWeatherPresenter. The rest of the class casts presenter to
	 * WeatherPresenter, so any override must return one.
	 */
	@Override
	protected BasePresenter createPresenter() {
		return createWeatherPresenter();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so each created view registers exactly
		// once.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);

		// The root view is inflated once and returned again when the fragment's view is recreated,
		// so the bound child views keep their state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.weather_forecast, null);
		}
		return rootView;
	}

	/**
	 * Redraws the cards and the chart from stored data. It does nothing until isReady, so the call
	 * at the end of onViewCreated draws only after loadData has run.
	 */
	private void updateView() {
		if (isReady) {
			if (forecast10Day != null) {
				if (precipitationView != null) {
					precipitationView.bindForecasts(forecast10Day.getDailyForecasts());
				}

				if (windCardView != null) {
					windCardView.updateCards(past24hList, currentBean, forecast10Day);
				}
			}

			// Uses the item list for the selected mode. setSelected(false) highlights the 1-hour
			// label and setSelected(true) the 4-hour one.
			if (isOneHourSelected && oneHourItems != null) {
				setSelected(false);
				if (hourlyChart != null) {
					hourlyChart.setData(oneHourItems, HOURLY_ONE);
				}
			} else if (fourHourItems != null) {
				setSelected(true);
				if (hourlyChart != null) {
					hourlyChart.setData(fourHourItems, HOURLY_FOUR);
				}
			} else if (forecast24hList != null && past24hList != null) {
				if (isOneHourSelected) {
					build1hChart();

					if (hourlyChart != null) {
						hourlyChart.setData(oneHourItems, HOURLY_ONE);
					}
				} else {
					if (currentBean != null) {
						build4hChart();

						if (hourlyChart != null) {
							hourlyChart.setData(fourHourItems, HOURLY_FOUR);
						}
					}
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 降水
		precipitationView = (PrecipitationMainView) rootView.findViewById(R.id.precipitation_main_view);
		// The same presenter is shared with each card so that they can request reloads through it.
		precipitationView.setPresenter((WeatherPresenter) presenter);

		// 风
		windCardView = (WindMainCardView) rootView.findViewById(R.id.wind_main_view);
		windCardView.setPresenter((WeatherPresenter) presenter);

		// 每日 & 24小时
		dailyCardView = (DailyCardView) rootView.findViewById(R.id.daily_card_view);
		dailyCardView.setPresenter((WeatherPresenter) presenter);

		// 小时图表
		hourlyChart = (HourlyLineChart) findViewById(R.id.weather_forecast_linechart);

		hourly1hLayout = (FrameLayout) findViewById(R.id.weather_forecast_1h);
		hourly1hLayout.setOnClickListener(this);
		tv1h = (TextView) findViewById(R.id.weather_forecast_tv_1h);
		tv1h.setOnClickListener(this);
		tv4h = (TextView) findViewById(R.id.weather_forecast_4h);
		tv4h.setOnClickListener(this);

		// 初始化PullToRefreshScrollView
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.weather_forecast_pullrefresh);
		// The inner refreshable scroll view, which onPageHidden scrolls back to the top.
		scrollView = (ZScrollView) refreshLayout.getRefreshableView();
		refreshLayout.setOnRefreshListener(this);

		loadingView = (LinearReLoadView) findViewById(R.id.linear_refresh);
		// The reload view handles its own click in onClick and is also registered with the
		// presenter.
		loadingView.setOnClickListener(this);
		((WeatherPresenter) presenter).addReLoadView(loadingView);

		// Runs after every view above is bound, so updateView's null checks pass once isReady is
		// true.
		updateView();
	}

	@Override protected void loadData() {
		// Set before replaying so the replayed callbacks draw instead of only storing.
		isReady = true;

		if (currentBean != null) {
			onCurrentLoaded(currentBean);
		}

		if (forecast10Day != null) {
			on10DayLoaded(forecast10Day);
		}

		if (forecast24hList != null) {
			on24hLoaded(forecast24hList);
		}

		if (past24hList != null) {
			onPast24hLoaded(past24hList);
		}
	}

	protected WeatherPresenter createWeatherPresenter() {
		return new WeatherPresenter();
	}

	@Override protected void initBackHandler() {

	}

	@Override public boolean onBackPressed() {
		DialogEvent event = new DialogEvent();
		event.type = 1;
		event.mPosition = WeatherMainFragment.TAB_CURRENT;
		event.smoothScroll = true;
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
		return true;
	}

	@Override public boolean isHideOnSwitch() {
		return true;
	}

	@Override public int getContainerId() {
		return 0;
	}

	@Override protected int[] getEnterExitAnimations() {
		return null;
	}

	@Override protected BackgroundEvent getEventMessage() {
		return null;
	}

	// 当前实况的回调
	@Override
	public void onCurrentLoaded(CurrentBean mCurrentBean) {
		Logger.d("wdw", "ForecastFragment:拿到了Current数据");

		// Stored even when the fragment is not ready so that loadData can replay it.
		currentBean = mCurrentBean;

		if (isReady) {
			if (windCardView != null) {
				windCardView.updateCards(past24hList, currentBean, forecast10Day);
			}

			if (windCardView != null) {
				windCardView.updateCards(past24hList, currentBean, forecast10Day);
			}

			// The hourly chart needs all three sets, so the pull indicator is stopped and the
			// chart rebuilt only when the 24-hour lists are also present.
			if (past24hList != null && forecast24hList != null) {
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}

				if (isOneHourSelected) {
					build1hChart();
					setSelected(false);
				} else {
					build4hChart();
					setSelected(true);
				}
			}

			hasCurrentData = true;
			// Uploads the success result once all four sets have arrived, then clears
			// manualRefresh so later callbacks and the delayed onRefreshFinished upload nothing
			// more.
			if (manualRefresh && has10DayData && has24hData && hasPast24hData) {
				StatisticsManager2
						.uploadResult(AppContext.getContext(), "refresh_hand", "1", "2");
				manualRefresh = false;
			}
		}

	}

	// 便签回调
	@Override
	public void onTipsLoaded(ArrayList<TipsBean> tipsList) {
	}

	// 10day回调
	@Override
	public void on10DayLoaded(Forecast10DayBean mForecast10Day) {
		Logger.d("wdw", "ForecastFragment:拿到了未来10d的数据");

		forecast10Day = mForecast10Day;

		if (isReady) {
			if (dailyCardView != null) {
				// The daily card receives its own current width along with the data.
				dailyCardView.setForecast10Day(forecast10Day, dailyCardView.getWidth());
			}

			if (precipitationView != null) {
				precipitationView.bindForecasts(forecast10Day.getDailyForecasts());
			}

			if (windCardView != null) {
				windCardView.updateCards(past24hList, currentBean, forecast10Day);
			}

			has10DayData = true;
			if (manualRefresh && hasPast24hData && has24hData && hasCurrentData) {
				StatisticsManager2
						.uploadResult(AppContext.getContext(), "refresh_hand", "1", "2");
				manualRefresh = false;
			}
		}

	}

	// 24H回调
	@Override
	public void on24hLoaded(ArrayList<Forecast24hBean> mForecast24hList) {
		Logger.d("wdw", "ForecastFragment:拿到了未来24h的数据");

		forecast24hList = mForecast24hList;
		// Mirrors onCurrentLoaded: the chart waits until the past list and current data are both
		// present.
		if (isReady) {
			if (past24hList != null && currentBean != null) {
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}

				if (isOneHourSelected) {
					build1hChart();
					setSelected(false);
				} else {
					build4hChart();
					setSelected(true);
				}
			}

			has24hData = true;
			if (manualRefresh && hasCurrentData && hasPast24hData && has10DayData) {
				StatisticsManager2
						.uploadResult(AppContext.getContext(), "refresh_hand", "1", "2");
				manualRefresh = false;
			}
		}

	}

	/**
	 * Reads characters 11–12 as the hour, so the input must be at least 13 characters long with
	 * the hour in that place. For example, "07" takes the leading-zero branch and parses "7" to
	 * give 7, and "15" gives 15. A shorter string throws StringIndexOutOfBoundsException, and
	 * non-digits throw NumberFormatException.
	 */
	private int parseHour(String str) {
		int hour = 0;
		String hourString = str.substring(11, 13);
		if (hourString.startsWith("0")) {
			hour = Integer.parseInt(hourString.charAt(1) + "");
		} else {
			hour = Integer.parseInt(hourString);
		}
		return hour;
	}

	// 过去24H的回调
	@Override
	public void onPast24hLoaded(ArrayList<Past24hBean> mPast24hList) {
		Logger.d("wdw", "ForecastFragment:拿到了过去24h的数据");

		past24hList = mPast24hList;
		if (isReady) {
			if (forecast24hList != null && currentBean != null) {
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}

				if (isOneHourSelected) {
					build1hChart();
					setSelected(false);
				} else {
					build4hChart();
					setSelected(true);
				}
			}

			// Past data also feeds the daily card, independently of the chart condition above.
			if (dailyCardView != null) {
				dailyCardView.setPast24h(past24hList, dailyCardView.getWidth());
			}

			if (windCardView != null) {
				windCardView.updateCards(past24hList, currentBean, forecast10Day);
			}

			hasPast24hData = true;
			if (manualRefresh && has24hData && hasCurrentData && has10DayData) {
				StatisticsManager2
						.uploadResult(AppContext.getContext(), "refresh_hand", "1", "2");
				manualRefresh = false;
			}
		}

	}

	/**
	 * Fills eight slots. Slot 0 is past24hList.get(3), so that list needs at least four entries.
	 * Slot 1 is the current observation. Slots 2 onward take every fourth forecast entry, starting
	 * at index 3. A source that is null leaves its slots as default HourlyForecast objects.
	 */
	private void build4hChart() {
		if (fourHourItems != null) {
			fourHourItems.clear();

			// Pre-filling eight items keeps the indexed get calls below in range and gives
			// defaults wherever data is missing.
			for (int i = 0; i < 8; i++) {
				fourHourItems.add(new HourlyForecast());
			}

			// Unit 0 reads the metric values. Any other value reads the imperial ones.
			int temperatureUnit = GoSettingController.getInstance().getTemperatureUnit();
			if (past24hList != null) {
				int temperature =
						temperatureUnit == 0 ? (int) past24hList.get(3).getTemperature().getMetric().getValue() : (int) past24hList.get(3).getTemperature().getImperial().getValue();
				int weatherIcon = IconUtils.getWeatherType(past24hList.get(3).getWeatherIcon());
				int hour = parseHour(past24hList.get(3).getLocalObservationDateTime());

				HourlyForecast item = fourHourItems.get(0);
				item.setHour(hour);
				item.setIcon(weatherIcon);
				item.setTemperature(temperature);
			}

			if (currentBean != null) {
				int temperature =
						temperatureUnit == 0 ? (int) currentBean.getTemperature().getValue(0) : (int) currentBean.getTemperature().getValue(1);
				int weatherIcon = IconUtils.getWeatherType(currentBean.getWeatherIcon());
				int hour = parseHour(currentBean.getLocalObservationDateTime());

				HourlyForecast item = fourHourItems.get(1);
				item.setHour(hour);
				item.setIcon(weatherIcon);
				item.setTemperature(temperature);
			}

			if (forecast24hList != null) {
				// With a 24-entry list, indices 3, 7, 11, 15, 19 and 23 land in slots 2 through 7,
				// which fills all eight slots exactly.
				int index = 3;
				int position = 2;
				while (index < forecast24hList.size()) {
					int temperature =
							temperatureUnit == 0 ? (int) TemperatureUtils.toCelsius(forecast24hList.get(index).getTemperature().getValue()) : (int) forecast24hList.get(index).getTemperature().getValue();
					int weatherIcon = IconUtils.getWeatherType(forecast24hList.get(index).getWeatherIcon());
					int hour = parseHour(forecast24hList.get(index).getDateTime());

					HourlyForecast item = fourHourItems.get(position);
					item.setHour(hour);
					item.setIcon(weatherIcon);
					item.setTemperature(temperature);

					index += 4;
					position += 1;
				}
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			if (hourlyChart != null) {
				hourlyChart.setData(fourHourItems, HOURLY_FOUR);
			}
		}
	}

	/**
	 * Fills 26 slots. Slot 0 is past entry 1, slot 1 is past entry 0, slot 2 is the current
	 * observation, and slots 3–25 are forecast entries from index 0. Only currentBean is
	 * null-checked here, so callers first check that both 24-hour lists are loaded.
	 */
	private void build1hChart() {
		if (oneHourItems != null && currentBean != null) {
			oneHourItems.clear();

			for (int i = 0; i < 26; i++) {
				oneHourItems.add(new HourlyForecast());
			}

			int temperatureUnit = GoSettingController.getInstance().getTemperatureUnit();
			for (int i = 0; i < 2; i++) {
				int temperature = 0;
				if (temperatureUnit == 0) {
					// Only the element is null-checked. The list itself must hold at least two
					// entries.
					if (past24hList.get(i) != null) {
						temperature = (int) past24hList.get(i).getTemperature().getMetric().getValue();
					}
				} else {
					if (past24hList.get(i) != null) {
						temperature = (int) past24hList.get(i).getTemperature().getImperial().getValue();
					}
				}
				int weatherIcon = IconUtils.getWeatherType(past24hList.get(i).getWeatherIcon());
				int hour = parseHour(past24hList.get(i).getLocalObservationDateTime());

				HourlyForecast item;
				// Past entries are placed in reverse order: entry 0 goes to slot 1 and entry 1 to
				// slot 0.
				if (i == 0) {
					item = oneHourItems.get(1);
				} else {
					item = oneHourItems.get(0);
				}
				item.setHour(hour);
				item.setIcon(weatherIcon);
				item.setTemperature(temperature);
			}

			int temperature =
					temperatureUnit == 0 ? (int) currentBean.getTemperature().getValue(0) : (int) currentBean.getTemperature().getValue(1);
			int weatherIcon = IconUtils.getWeatherType(currentBean.getWeatherIcon());
			int hour = parseHour(currentBean.getLocalObservationDateTime());

			HourlyForecast item = oneHourItems.get(2);
			// The current slot's hour is the parsed observation hour.
			item.setHour(hour);
			item.setIcon(weatherIcon);
			item.setTemperature(temperature);

			int index = 0, position = 3;

			// Stops at whichever runs out first. A 24-entry forecast fills slots 3–25 with indices
			// 0–22, and a shorter one leaves the trailing slots at their defaults.
			while (index < forecast24hList.size() && position < oneHourItems.size()) {
				temperature =
						temperatureUnit == 0 ? (int) TemperatureUtils.toCelsius(forecast24hList.get(index).getTemperature().getValue()) : (int) forecast24hList.get(index).getTemperature().getValue();
				weatherIcon = IconUtils.getWeatherType(forecast24hList.get(index).getWeatherIcon());
				hour = parseHour(forecast24hList.get(index).getDateTime());

				item = oneHourItems.get(position);
				item.setHour(hour);
				item.setIcon(weatherIcon);
				item.setTemperature(temperature);

				index++;
				position++;
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			if (hourlyChart != null) {
				hourlyChart.setData(oneHourItems, HOURLY_ONE);
			}
		}
	}

	/**
	 * Puts every card into its reload or refreshing state. If a manual refresh is still pending,
	 * meaning not all four sets arrived, it uploads the failure result "0". The success argument
	 * is not read.
	 */
	@Override
	public void onRefreshFinished(boolean success) {
		if (refreshLayout != null) {
			refreshLayout.onRefreshComplete();
		}

		if (loadingView != null) {
			loadingView.refreshStatus();
		}

		if (dailyCardView != null) {
			dailyCardView.showRefreshing();
		}

		if (precipitationView != null) {
			precipitationView.resetRetryState();
		}

		if (windCardView != null) {
			windCardView.showReloadState();
		}

		if (manualRefresh) {
			StatisticsManager2
					.uploadResult(AppContext.getContext(), "refresh_hand", "0", "2");
			manualRefresh = false;
		}
	}

	@Override
	public void onPageState(int state) {

		// State 2 redraws only the wind cards. State 1 rebuilds the hourly chart (the 1-hour one
		// only once both 24-hour lists are loaded) and restores the daily card's last data.
		if (state == 2 && windCardView != null) {
			windCardView.updateCards(past24hList, currentBean, forecast10Day);
		}

		if (state == 1) {
			if (isOneHourSelected) {
				if (past24hList != null && forecast24hList != null) {
					build1hChart();
				}
				setSelected(false);
			} else {
				// Called without a guard because build4hChart checks each data source itself.
				build4hChart();
				setSelected(true);
			}

			if (dailyCardView != null) {
				dailyCardView.restoreLastData();
			}

		}
	}

	@Override
	public void stopRefreshing() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_refresh:
				// A reload is requested only while the presenter reports that it is reloading.
				if (((WeatherPresenter) presenter).isReLoading()) {
					((WeatherPresenter) presenter).refreshWeather();
				}
				break;

			case R.id.weather_forecast_1h:
			case R.id.weather_forecast_tv_1h:
				// When 1-hour forecasts are disabled, the mode stays unchanged, but the statistics
				// event below is still uploaded.
				if (!AppConfig.getInstance().isOneHourForecastEnabled()) {
					showHourlyUnavailable();
				} else {
					isOneHourSelected = true;
					setSelected(false);
					// Shows the stored items at once, then rebuilds them if both 24-hour lists are
					// present. build1hChart leaves the items unchanged if currentBean is null.
					if (oneHourItems != null && oneHourItems.size() > 0) {
						if (hourlyChart != null) {
							hourlyChart.setData(oneHourItems, HOURLY_ONE);
						}
					}
					if (forecast24hList != null && past24hList != null) {
						build1hChart();
						if (hourlyChart != null) {
							hourlyChart.setData(oneHourItems, HOURLY_ONE);
						}
					}
				}
				StatisticsManager2.uploadEvent(AppContext.getContext(), "module_a000",
						"", "", "2");
				break;

			case R.id.weather_forecast_4h:
				isOneHourSelected = false;
				setSelected(true);
				if (fourHourItems != null && fourHourItems.size() > 0) {
					if (hourlyChart != null) {
						hourlyChart.setData(fourHourItems, HOURLY_FOUR);
					}
				}
				// Rebuilds only when both 24-hour lists are present, even though build4hChart
				// could handle either one being missing.
				if (forecast24hList != null && past24hList != null) {
					build4hChart();
					if (hourlyChart != null) {
						hourlyChart.setData(fourHourItems, HOURLY_FOUR);
					}
				}
				StatisticsManager2.uploadEvent(AppContext.getContext(), "module_a000",
						"", "", "2");
				break;
		}
	}

	/**
	 * Returns quietly if the labels are not bound yet, for example if a callback arrives before
	 * onViewCreated.
	 */
	private void setSelected(boolean selected) {
		if (tv1h == null || tv4h == null) {
			return;
		}

		if (selected) { // 代表选中了4小时
			tv1h.setTextColor(getResources().getColor(R.color.light_gray2));
			tv4h.setTextColor(Color.WHITE);
		} else {
			tv1h.setTextColor(Color.WHITE);
			tv4h.setTextColor(getResources().getColor(R.color.light_gray2));
		}
	}

	@Override
	public void onPullToRefresh(PullToRefreshBase refreshview) {
		// When offline, the refresh is finished at once. manualRefresh is still false at this
		// point, so no statistics result is uploaded.
		if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG)
					.show();
			onRefreshFinished(false);
		} else {
			manualRefresh = true;
			// The flags are cleared before the request so that only data from this refresh counts
			// toward the success upload.
			hasCurrentData = false;
			has10DayData = false;
			has24hData = false;
			hasPast24hData = false;
			AppContext.getWeatherLoader().requestRefresh(true, true);
			// Ends the refresh after 5 seconds even if data is still arriving. If all four sets
			// have already arrived, manualRefresh is false by then and no failure is uploaded.
			ThreadExecutorProxy.runOnMainThread(new Runnable() {
				@Override public void run() {
					onRefreshFinished(false);
				}
			}, 5000);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onPageSelected(DialogEvent event) {
		// The daily card enters its loading state only for a type-0 event that targets
		// TAB_FORECAST. Any other event clears it.
		if (dailyCardView != null) {
			if (event.type == 0 && event.mPosition == WeatherMainFragment.TAB_FORECAST) {
				dailyCardView.setLoadingState(true);
			} else {
				dailyCardView.setLoadingState(false);
			}
		}
	}

	private void showHourlyUnavailable() {
	}

	@Override
	public void onPageShown() {
		if (windCardView != null) {
			windCardView.onStateChanged(true);
		}
	}

	@Override
	public void onPageHidden() {
		// Scrolls back to the top so that the tab reopens at its start.
		scrollView.smoothScrollTo(0, 0);

		if (windCardView != null) {
			windCardView.onStateChanged(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Uploads the tab-entry event each time the fragment becomes visible to the user.
		if (isVisibleToUser) {
			StatisticsManager2.uploadEvent(AppContext.getContext(), "ent_main_tab",
					"", "", "2");		}
	}
}
