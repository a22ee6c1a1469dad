/*
 * Displays the current conditions, today's forecast figures, tips and the first weather alert in a
 * pull-to-refresh scroll view. Results arrive through the WeatherDataCallback methods and are
 * cached in fields, but they are drawn only after loadData sets ready, which replays whatever was
 * cached before then. Alerts come in as sticky EventBus events matched against the selected
 * location, and tapping a card re-posts the held data as a sticky event before opening the detail
 * screen. A system time receiver keeps the clock text current, and scroll offsets are posted as
 * BackgroundEvent alpha values. A one-shot layout listener sizes the top margin of the alert card
 * or the first card so that it sits at the bottom of the first screen.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.event.AlertEvent;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.TipsEvent;
import com.evrotia.goweather.function.alert.AlertFragment;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.main.ui.GOWeatherViewPager;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.AlertBean;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.presenter.WeatherPresenter;
import com.evrotia.goweather.function.weather.ui.refresh.PullToRefreshBase;
import com.evrotia.goweather.function.weather.ui.refresh.PullToRefreshScrollView;
import com.evrotia.goweather.function.weather.ui.refresh.ZScrollView;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.util.TemperatureUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 当前天气界面
 */
public class CurrentWeatherFragment extends PresenterFragment implements View.OnClickListener,
		GOWeatherViewPager.PageVisibilityListener, WeatherDataCallback, PullToRefreshBase.OnRefreshListener,
		ZScrollView.ZScrollViewListener {

	/**
	 * Every data callback and onRefreshFinished call onRefreshComplete on this view to stop the
	 * refresh indicator; scrollView is its inner refreshable child, which reports scroll offsets.
	 */
	private PullToRefreshScrollView pullToRefresh;
	private ZScrollView scrollView;

	private TextView textTime;
	private TextView textTempC;
	private TextView textTempF;
	private TextView textType;
	private TextView textWindSpeed;
	private TextView textWindDirection;
	private TextView textRain;

	private ImageView imageIcon;
	private TextView textDesc;
	private TextView textHighTemp;
	private TextView textLowTemp;

	private ImageView imageMoon;
	private TextView textHumidity;
	private TextView textVisibility;
	private TextView textPressure;
	private TextView textDew;
	private TextView textUv;
	private TextView textDayStart;
	private TextView textDayOff;
	private SunRisingView sunRising;

	private TextView textOutdoor;
	private TextView textOutdoorValue;
	private TextView textDriving;
	private TextView textDrivingValue;
	private TextView textFlight;
	private TextView textFlightValue;
	private RelativeLayout layoutTips;

	private RelativeLayout layoutAlert;
	private RelativeLayout layoutCard1;
	private ImageView imageAlert;
	private TextView textAlertType;
	private TextView textAlertTime;

	/**
	 * Built from the display size in onCreate, then passed to getLocalVisibleRect in
	 * onScrollChanged, which overwrites it with the visible part of the sun view on each call.
	 */
	private Rect rect;
	/**
	 * One reusable object posted on every scroll (what 2) and when the page is hidden (what 4), so
	 * its fields are overwritten before each post.
	 */
	BackgroundEvent scrollEvent = new BackgroundEvent();

	/**
	 * These hold the latest tips list and alert list so onClick can post them sticky for the
	 * screen it opens.
	 */
	TipsEvent tipsEvent = new TipsEvent();
	AlertEvent alertEvent = new AlertEvent();

	/**
	 * Cached results; loadData replays them once ready, and onPageState reformats them when a unit
	 * setting changes.
	 */
	private CurrentBean current;
	private ArrayList<TipsBean> tips;
	private Forecast10DayBean forecast10Day;

	/**
	 * Seconds values set in updateForecast and consumed only by the sun animation in
	 * onScrollChanged; all stay 0 until a forecast has been drawn.
	 */
	private long currentTimeSec;
	private long sunriseEpoch;
	private long sunsetEpoch;

	/**
	 * Track which of the three results arrived since the last manual pull; onPullToRefresh clears
	 * them, and the success statistic is sent when the last of the three arrives.
	 */
	private boolean hasCurrent;
	private boolean hasForecast;
	private boolean hasTips;

	private BroadcastReceiver mReceiver;

	/**
	 * sunAnimated makes the sun animation play once per time the view scrolls into sight;
	 * refreshByHand marks a pending manual pull until it is reported; scrollListening mutes scroll
	 * events during the programmatic scroll in onPageHidden.
	 */
	private boolean sunAnimated = false;
	private boolean refreshByHand = false;
	private boolean scrollListening = true;

	/**
	 * Stays false until loadData; until then the data callbacks only cache their results.
	 */
	private boolean ready = false;

	@Override
	protected BasePresenter createPresenter() {
		return newWeatherPresenter();
	}

	@Override
	protected void initBackHandler() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("wdw", "bug:CurrentWeatherInfoFragment:onCreate");
		Point pt = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(pt);
		int w = pt.x;
		int h = pt.y;
		rect = new Rect(0, 0, w, h);
		// Registered here and unregistered in onDestroy, so the receiver outlives view recreation,
		// and textTime can still be null when a tick arrives.
		registerTimeReceiver();

	}

	private void registerTimeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.liteaction_open_alert_fragment");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getAction()) {
					case Intent.ACTION_TIMEZONE_CHANGED:
					case Intent.ACTION_TIME_CHANGED:
					case Intent.ACTION_TIME_TICK:
						// ACTION_TIME_TICK arrives each minute, so the clock text refreshes
						// without any weather data.
						if (textTime != null) {
							textTime.setText(ClockConfig.getInstance().getTimeText());
						}
						break;
					case "com.sytadex.go.weatherapp.weatherwidget.liteaction_open_alert_fragment":
						// The custom action simulates a tap on the alert card, so it goes through
						// onClick and opens the alert screen only when alert data is held.
						layoutAlert.performClick();
						break;
				}
			}
		};
		// Registered on the application context, so unregistering in onDestroy must use the same
		// context.
		AppContext.getContext().registerReceiver(mReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_current, null);
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		textTime = (TextView) findViewById(R.id.weather_current_time);
		if (textTime != null) {
			// Initial clock visibility follows the setting; onPageState state 6 re-applies it
			// later.
			int vis = GoSettingController.getInstance().isShowTime() ? View.VISIBLE : View.GONE;
			textTime.setVisibility(vis);
		}
		// Must run before setOnClickListener below, because this method is what assigns
		// layoutAlert and layoutCard1.
		setupAlertLayoutListener();
		textTempC = (TextView) findViewById(R.id.weather_current_tempc);
		textTempF = (TextView) findViewById(R.id.weather_current_tempf);
		textType = (TextView) findViewById(R.id.weather_current_type);
		textWindSpeed = (TextView) findViewById(R.id.weather_current_windspeed);
		textWindDirection = (TextView) findViewById(R.id.weather_current_winddirection);
		textRain = (TextView) findViewById(R.id.weather_current_rain);
		imageIcon = (ImageView) findViewById(R.id.weather_current_icon);
		textDesc = (TextView) findViewById(R.id.weather_current_desc);
		textHighTemp = (TextView) findViewById(R.id.weather_current_tvhtext);
		textLowTemp = (TextView) findViewById(R.id.weather_current_tvltext);

		textHumidity = (TextView) findViewById(R.id.weather_current_humidity_value);
		textVisibility = (TextView) findViewById(R.id.weather_current_visibility_value);
		textPressure = (TextView) findViewById(R.id.weather_current_pressure_value);
		textDew = (TextView) findViewById(R.id.weather_current_dew_value);
		textUv = (TextView) findViewById(R.id.weather_current_uv_value);
		textDayStart = (TextView) findViewById(R.id.weather_current_daystart);
		textDayOff = (TextView) findViewById(R.id.weather_current_dayoff);
		sunRising = (SunRisingView) findViewById(R.id.weather_current_sunrising);
		imageMoon = (ImageView) findViewById(R.id.weather_current_moon);
		textOutdoor = (TextView) findViewById(R.id.weather_current_outdoor);
		textOutdoorValue = (TextView) findViewById(R.id.weather_current_outdoor_value);

		textDriving = (TextView) findViewById(R.id.weather_current_driving);
		textDrivingValue = (TextView) findViewById(R.id.weather_current_driving_value);

		textFlight = (TextView) findViewById(R.id.weather_current_flight);
		textFlightValue = (TextView) findViewById(R.id.weather_current_flight_value);

		layoutTips = (RelativeLayout) findViewById(R.id.weather_current_tips);
		// Both cards share onClick, which dispatches on the view id.
		layoutTips.setOnClickListener(this);
		layoutAlert.setOnClickListener(this);
		imageAlert = (ImageView) findViewById(R.id.weather_current_alert_img);
		textAlertType = (TextView) findViewById(R.id.weather_current_alert_type);
		textAlertTime = (TextView) findViewById(R.id.weather_current_alert_time);

		pullToRefresh = (PullToRefreshScrollView) root.findViewById(R.id.weather_current_pullrefresh);
		// The scroll listener is attached to the inner ZScrollView, whose offsets drive the title
		// alpha and the sun animation.
		scrollView = (ZScrollView) pullToRefresh.getRefreshableView();
		pullToRefresh.setOnRefreshListener(this);
		scrollView.setZScrollViewListener(this);
		// Registered once the alert card exists, so a sticky alert from the loader fills it at once.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in onViewCreated, so sticky alerts no longer reach the views of
		// a destroyed layout.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Alerts that the alert loader posts for the selected city fill the alert card; a city without
	 * alerts hides it. The event this card posts itself is skipped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onAlertLoaded(AlertEvent event) {
		LocationBean location = LocationManager2.getInstance().getSelectedLocation();
		// postSticky in onClick delivers alertEvent to every subscriber, including this one, so
		// the identity check drops that echo; events carrying another location key are ignored.
		if (event == alertEvent || location == null || !location.getKey().equals(event.locationKey)) {
			return;
		}
		// The list is kept in this card's own event so a later tap can forward it to the alert
		// screen.
		alertEvent.alertBeans = event.alertBeans;
		// A null list means the city has no alerts; the card is hidden and the margin listener
		// re-runs with the first card as the target.
		if (event.alertBeans == null) {
			if (layoutAlert.getVisibility() == View.VISIBLE) {
				layoutAlert.setVisibility(View.GONE);
				setupAlertLayoutListener();
			}
			return;
		}
		// Only the first alert and the start time of its first area are shown, so both lists must
		// be non-empty.
		AlertBean alert = event.alertBeans.get(0);
		textAlertType.setText(alert.getDescription().getLocalized());
		String start = alert.getArea().get(0).getStartTime();
		// Keeps characters 0–9 and 11–15, so a start time shaped like YYYY-MM-DDThh:mm:ss shows as
		// "YYYY-MM-DD hh:mm"; a string shorter than 16 characters throws.
		textAlertTime.setText(start.substring(0, 10) + " " + start.substring(11, 16));
		if (layoutAlert.getVisibility() != View.VISIBLE) {
			// The alert card takes over the margin that kept the first card at the bottom.
			((LinearLayout.LayoutParams) layoutCard1.getLayoutParams()).topMargin = 0;
			layoutAlert.setVisibility(View.VISIBLE);
			// Now that the alert card is visible, the listener targets it and sizes the margin
			// from both cards' heights.
			setupAlertLayoutListener();
		}
	}

	@Override
	protected void loadData() {
		// Set before the replays so each one passes its own ready check and sets its has flag.
		ready = true;

		if (current != null) {
			onCurrentLoaded(current);
		}
		if (tips != null) {
			onTipsLoaded(tips);
		}
		if (forecast10Day != null) {
			on10DayLoaded(forecast10Day);
		}

	}

	/**
	 * createPresenter obtains its presenter through this protected factory, which a subclass can
	 * override.
	 */
	protected WeatherPresenter newWeatherPresenter() {
		return new WeatherPresenter();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean isHideOnSwitch() {
		return true;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	@Override
	protected int[] getEnterExitAnimations() {
		return null;
	}

	private void updateCurrentViews(CurrentBean data) {
		// Unit 0 reads index 0 and shows ℃; any other unit reads index 1 and shows ℉. Math.round
		// turns 21.6 into 22.
		final int tempUnit = GoSettingController.getInstance().getTemperatureUnit();
		if (tempUnit == 0) {
			textTempC.setText(Math.round(data.getTemperature().getValue(0)) + "°");
			textTempF.setText(Math.round(data.getTemperature().getValue(0)) + "℃");
		} else {
			textTempC.setText(Math.round(data.getTemperature().getValue(1)) + "°");
			textTempF.setText(Math.round(data.getTemperature().getValue(1)) + "℉");
		}

		textType.setText(data.getWeatherText());

		textWindSpeed.setText(getWindText(data));
		textWindDirection.setText(data.getWind().getDirection().getEnglish());

		// The icon depends on both the mapped weather type and the day flag.
		int imgRes = IconUtils.getWeatherIconRes(IconUtils.getWeatherType(data.getWeatherIcon()), data.isIsDayTime());
		imageIcon.setImageResource(imgRes);

		// At night the sun arc is hidden and the moon image is shown in its place.
		if (!data.isIsDayTime()) {
			sunRising.setVisibility(View.GONE);
			imageMoon.setImageResource(R.drawable.weather_current_sun_moon);
			imageMoon.setVisibility(View.VISIBLE);
		} else {
			sunRising.setVisibility(View.VISIBLE);
			imageMoon.setVisibility(View.GONE);
		}
		textHumidity.setText(data.getRelativeHumidity() + "%");

		// Both helpers read the current field rather than data; onCurrentLoaded stores current
		// before queuing this update, so they see the same bean.
		updateVisibilityText();
		updatePressureText();

		if (tempUnit == 0) {
			textDew.setText(data.getDewPoint().getValue() + "℃");
		} else {
			// The dew point is truncated to an int before conversion, so 12.7 is converted as 12.
			textDew.setText(TemperatureUtils.celsiusToFahrenheit((int) (data.getDewPoint().getValue())) + "℉");
		}

		textUv.setText(data.getUVIndex() + "");

		textTime.setText(ClockConfig.getInstance().getTimeText());
	}

	private void updateTips(ArrayList<TipsBean> data) {
		tipsEvent.tipsList = data;
		// Entries with other ids are skipped, and a later entry with the same id overwrites the
		// earlier text.
		for (TipsBean item : data) {
			// 29: outdoor, 40: driving, -3: flight
			if (item.getID() == 29) {
				textOutdoorValue.setText(item.getCategory());
			}
			if (item.getID() == 40) {
				textDrivingValue.setText(item.getCategory());
			}
			if (item.getID() == -3) {
				textFlightValue.setText(item.getCategory());
			}
		}
	}

	private void updateForecast(Forecast10DayBean data) {
		// Only the first daily forecast is used, so an empty forecast list throws here.
		textRain.setText(data.getDailyForecasts().get(0).getDay().getPrecipitationProbability() + "%");
		textDesc.setText(data.getDailyForecasts().get(0).getDay().getLongPhrase());
		//摄氏度
		textHighTemp.setText(((int) data.getDailyForecasts().get(0).getTemperature().getMaximum()
				.getValue()) + "°");

		textLowTemp.setText(((int) data.getDailyForecasts().get(0).getTemperature().getMinimum()
				.getValue()) + "°");

		// This branch sets the final high and low text; the cast truncates, so 23.8 shows as 23,
		// and Fahrenheit is converted from the truncated Celsius value.
		if (GoSettingController.getInstance().getTemperatureUnit() == 0) {

			textHighTemp.setText(((int) data.getDailyForecasts().get(0).getTemperature().getMaximum()
					.getValue()) + "°");

			textLowTemp.setText(((int) data.getDailyForecasts().get(0).getTemperature().getMinimum()
					.getValue()) + "°");
		} else {
			textHighTemp.setText(TemperatureUtils.celsiusToFahrenheit((int) (data.getDailyForecasts().get(0)
					.getTemperature().getMaximum().getValue())) + "°");

			textLowTemp.setText(TemperatureUtils.celsiusToFahrenheit((int) (data.getDailyForecasts().get(0).getTemperature()
					.getMinimum().getValue())) + "°");
		}
		String dayStart = data.getDailyForecasts().get(0).getSun().getRiseHr();
		String dayOff = data.getDailyForecasts().get(0).getSun().getSetHr();
		textDayStart.setText(dayStart);
		textDayOff.setText(dayOff);

		//设置日升高度
		currentTimeSec = System.currentTimeMillis() / 1000;
		sunriseEpoch = data.getDailyForecasts().get(0).getSun().getEpochRise();
		sunsetEpoch = data.getDailyForecasts().get(0).getSun().getEpochSet();

		Logger.d("wdw", "太阳高度图：当前时间=" + currentTimeSec + ",太阳升起时间=" + sunriseEpoch + ",日落时间=" + sunsetEpoch);

	}

	@Override
	public void onCurrentLoaded(final CurrentBean data) {
		// The indicator stops on any single result, even before ready or before the other two
		// results arrive.
		if (pullToRefresh != null) {
			pullToRefresh.onRefreshComplete();
		}
		current = data;
		// Before ready the bean is only cached; loadData draws it later.
		if (!ready) {
			return;
		}
		hasCurrent = true;
		// The view update is queued through runOnMainThread instead of running inline in the
		// callback.
		ThreadExecutorProxy.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				updateCurrentViews(data);
			}
		});

		// Whichever of the three callbacks completes the set sends the success statistic; for
		// example, if forecast, then tips, then current arrive, it is sent here. Clearing
		// refreshByHand keeps it to one upload.
		if (refreshByHand && hasForecast && hasTips) {
			StatisticsManager2.uploadResult(AppContext.getContext(),
					"refresh_hand", "1", "1");
			refreshByHand = false;
		}
	}

	@Override
	public void onTipsLoaded(ArrayList<TipsBean> data) {
		if (pullToRefresh != null) {
			pullToRefresh.onRefreshComplete();
		}
		tips = data;
		if (!ready) {
			return;
		}
		hasTips = true;
		ThreadExecutorProxy.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The runnable reads the tips field when it runs, so a newer list that arrived in
				// between is the one drawn.
				updateTips(tips);
			}
		});

		if (refreshByHand && hasForecast && hasCurrent) {
			StatisticsManager2.uploadResult(AppContext.getContext(),
					"refresh_hand", "1", "1");
			refreshByHand = false;
		}
	}

	@Override
	public void on10DayLoaded(final Forecast10DayBean data) {
		if (pullToRefresh != null) {
			pullToRefresh.onRefreshComplete();
		}
		forecast10Day = data;
		if (!ready) {
			return;
		}
		hasForecast = true;
		ThreadExecutorProxy.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Like the tips update, this reads the field when it runs, not the bean passed to
				// this call.
				updateForecast(forecast10Day);
			}
		});

		if (refreshByHand && hasCurrent && hasTips) {
			StatisticsManager2.uploadResult(AppContext.getContext(),
					"refresh_hand", "1", "1");
			refreshByHand = false;
		}
	}

	@Override
	public void on24hLoaded(ArrayList<Forecast24hBean> data) {

	}

	@Override
	public void onPast24hLoaded(ArrayList<Past24hBean> data) {

	}

	@Override
	public void onRefreshFinished(boolean isSuccess) {
		if (pullToRefresh != null) {
			pullToRefresh.onRefreshComplete();
		}
		// A manual pull still pending at this point is reported with result "0", and clearing the
		// flag means no success upload can follow for that pull.
		if (refreshByHand) {
			StatisticsManager2.uploadResult(AppContext.getContext(),
					"refresh_hand", "0", "1");
			refreshByHand = false;
		}

		// Only a successful finish hides a visible alert card; onAlertLoaded shows it again if
		// alerts are posted for the city.
		if (isSuccess && layoutAlert.getVisibility() == View.VISIBLE) {
			layoutAlert.setVisibility(View.GONE);
			setupAlertLayoutListener();
		}
	}

	@Override
	public void onPageState(int state) {
		// 1: temperature unit, 2: wind unit, 3: visibility unit, 4: pressure unit, 6: clock display
		if (state == 1) {
			// Truncation here differs from the rounding used in updateCurrentViews, so 21.6 shows
			// 21 after a unit change and 22 after a load.
			int tempUnit = GoSettingController.getInstance().getTemperatureUnit();
			if (current != null) {

				if (tempUnit == 0) {
					textTempC.setText((int) (current.getTemperature().getValue(0)) + "°");
					textTempF.setText((int) (current.getTemperature().getValue(0)) + "℃");
					textDew.setText(current.getDewPoint().getValue() + "℃");
				} else {
					textTempC.setText((int) (current.getTemperature().getValue(1)) + "°");
					textTempF.setText((int) (current.getTemperature().getValue(1)) + "℉");
					textDew.setText(TemperatureUtils.celsiusToFahrenheit((int) (current.getDewPoint().getValue())) + "℉");
				}
			}

			// The high and low are rebuilt with the same rules as in updateForecast.
			if (forecast10Day != null) {
				if (tempUnit == 0) {
					textHighTemp.setText(((int) forecast10Day.getDailyForecasts().get(0).getTemperature()
							.getMaximum().getValue()) + "°");

					textLowTemp.setText(((int) forecast10Day.getDailyForecasts().get(0).getTemperature()
							.getMinimum().getValue()) + "°");
				} else {
					textHighTemp.setText(TemperatureUtils.celsiusToFahrenheit((int) (forecast10Day.getDailyForecasts().get(0)
							.getTemperature().getMaximum().getValue())) + "°");

					textLowTemp.setText(TemperatureUtils.celsiusToFahrenheit((int) (forecast10Day.getDailyForecasts().get(0)
							.getTemperature().getMinimum().getValue())) + "°");
				}
			}

		} else if (state == 4) {
			// The pressure, visibility and wind helpers read current, so each branch skips them
			// until a bean has arrived.
			if (current != null) {
				updatePressureText();
			}
		} else if (state == 3) {
			if (current != null) {
				updateVisibilityText();
			}
		} else if (state == 2) {
			if (current != null) {
				textWindSpeed.setText(getWindText(current));
			}
		} else if (state == 6) {
			if (textTime != null) {
				if (GoSettingController.getInstance().isShowTime()) {
					textTime.setVisibility(View.VISIBLE);
				} else {
					textTime.setVisibility(View.GONE);
				}
			}
		}

	}

	private String getWindText(CurrentBean data) {
		// Setting values 0–5 pick a unit; anything else falls back to mph.
		int windUnit = GoSettingController.getInstance().getWindSpeedUnit();
		String result;
		// The raw speed is normalized first, and each branch converts that normalized value.
		float valueAM = TemperatureUtils.normalizeWindSpeed(
				(float) data.getWind().getSpeed().getValue());
		switch (windUnit) {
			case 0:
				result = TemperatureUtils.toKph(valueAM, 1)
						+ "kph";
				break;
			case 1:
				result = TemperatureUtils.toMph(valueAM)
						+ "mph";
				break;
			case 2:
				result = TemperatureUtils.toKmh(valueAM, 1)
						+ "km/h";
				break;
			case 3:
				result = TemperatureUtils.toMps(valueAM, 1)
						+ "m/s";
				break;
			case 4:
				result = TemperatureUtils.toKnots(valueAM, 1)
						+ "knots";
				break;
			case 5:
				// The level is cast to float, so it shows with a decimal, such as "3.0级".
				result = (float) TemperatureUtils.toWindLevel(valueAM) + "级";
				break;
			default:
				result = TemperatureUtils.toMph(valueAM) + "mph";
				break;
		}
		return result;
	}

	private void updateVisibilityText() {
		// Unit 0 formats the index-0 value to two decimals, so 6.2137 shows "6.21mi"; unit 1
		// prints the index-1 value as is; other values leave the text unchanged.
		int visUnit = GoSettingController.getInstance().getVisibilityUnit();

		if (visUnit == 0) {
			DecimalFormat df = new DecimalFormat("######0.00");
			double dm = current.getVisibility().getValue(0);
			textVisibility.setText(df.format(dm) + "mi");
		} else if (visUnit == 1) {
			textVisibility.setText(current.getVisibility().getValue(1) + "km");
		}
	}

	private void updatePressureText() {
		int pressureUnit = GoSettingController.getInstance().getPressureUnit();
		// The raw value is shown as hPa in case 5 whatever its unit; inHg is derived only when the
		// unit is "mb" and otherwise stays 0, which makes the psi, inHg, mmHg and mPa outputs 0.
		double pressureMb = current.getPressure().getValue();
		double inHg = 0;

		if (current.getPressure().getUnit().equals("mb")) {
			// For example, 1013 mb × 0.029529988 ≈ 29.91 inHg.
			inHg = pressureMb * 0.029529988;
		}

		// Case 1 divides millibars by 1000, so 1013 shows "1.01bar"; setting values outside 0–5
		// leave the previous text in place.
		switch (pressureUnit) {
			case 0:
				textPressure.setText(TemperatureUtils.inHgToPsi(inHg, 2) + "psi");
				break;
			case 1:
				DecimalFormat df = new DecimalFormat("######0.00");
				double d = pressureMb / 1000;
				textPressure.setText(df.format(d) + "bar");
				break;
			case 2:
				df = new DecimalFormat("######0.00");
				textPressure.setText(df.format(inHg) + "inHg");
				break;
			case 3:
				double mmHg = inHg * 25.4d;
				textPressure.setText(TemperatureUtils.inHgToMmHg(inHg, 2) + "mmHg");
				break;
			case 4:
				textPressure.setText(TemperatureUtils.inHgToMpa(inHg, 2) + "mPa");
				break;
			case 5:
				textPressure.setText(pressureMb + "hPa");
				break;
		}
	}

	@Override
	public void stopRefreshing() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The statistic is sent with the selected city's localized name on every tap, before
			// the checks that decide whether the alert screen opens.
			case R.id.weather_current_alert:
				StatisticsManager2.uploadEvent(AppContext.getContext(),
						"bad_wea_a000", "",
						LocationManager2.getInstance().getSelectedLocation()
								.getLocalizedName(), "1");
				BaseFragment uiCallback = AppContext.getUiCallback();
				if (uiCallback != null && uiCallback.isAttached()) {
					if (alertEvent.alertBeans != null) {
						// Posted sticky before openFragment so the alert screen can read the list
						// once it subscribes.
						EventBus.getDefault().postSticky(alertEvent);

						uiCallback.openFragment(AlertFragment.class, true);
					}
				}
				break;
			// The tips screen opens only when a list is held and the UI callback is attached, and
			// only then is its statistic sent.
			case R.id.weather_current_tips:
				uiCallback =
						AppContext.getUiCallback();
				if (uiCallback != null && uiCallback.isAttached()) {
					if (tipsEvent.tipsList != null) {
						EventBus.getDefault().postSticky(tipsEvent);
						uiCallback.openFragment(TipsFragment.class, true);
						StatisticsManager2.uploadEvent(AppContext.getContext(),
								"module_a000", "", "", "1");
					}
				}
				break;
		}
	}

	@Override
	protected BackgroundEvent getEventMessage() {
		return null;
	}

	@Override
	public void onPullToRefresh(PullToRefreshBase refreshView) {
		// Without a network, the spinner is stopped at once; refreshByHand is still false here, so
		// no statistic is sent.
		if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
			onRefreshFinished(false);
		} else {
			// Clearing the flags means success is reported only after three fresh results arrive
			// for this pull.
			hasCurrent = false;
			hasForecast = false;
			hasTips = false;
			refreshByHand = true;
			AppContext.getWeatherLoader().requestRefresh(
					true, true);
			// After the 5000 delay, the runnable checks whether the pull is still pending, then
			// calls onRefreshFinished(false), which reports "0" and clears the flag if the results
			// have not all arrived.
			ThreadExecutorProxy.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Only a refresh that has not completed by now is reported as failed.
					if (refreshByHand) {
						Toast.makeText(AppContext.getContext(), R.string.pull_to_refresh_faile, 0).show();
					}
					onRefreshFinished(false);
				}
			}, 5000);
		}
	}

	private void setupAlertLayoutListener() {
		// Both card fields are reassigned on every call, which onViewCreated relies on before it
		// attaches the click listeners.
		layoutAlert = (RelativeLayout) findViewById(R.id.weather_current_alert);
		layoutCard1 = (RelativeLayout) findViewById(R.id.weather_current_card1);
		final RelativeLayout targetLayout;
		// The target is fixed when this method is called: the alert card if it is visible,
		// otherwise the first card.
		if (layoutAlert.getVisibility() == View.VISIBLE) {
			targetLayout = layoutAlert;
		} else {
			targetLayout = layoutCard1;
		}
		// The listener runs after the next layout pass and removes itself, so each call sizes the
		// margin once.
		targetLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int height = targetLayout.getMeasuredHeight();
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) targetLayout.getLayoutParams();
						// With the alert visible, both cards' heights are subtracted so the pair
						// sits at the bottom of the first screen; otherwise only the first card is
						// subtracted.
						if (layoutAlert.getVisibility() == View.VISIBLE) {
							params.topMargin =
									calculateTopMargin(height + layoutCard1.getMeasuredHeight());
						} else {
							params.topMargin = calculateTopMargin(height);
						}
						targetLayout.setLayoutParams(params);
						targetLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						Logger.d("duwei", "height=" + height);
					}
				});
	}

	/**
	 * Reads heights of activity views that must already be laid out, since getHeight is 0 before
	 * layout.
	 */
	private int calculateTopMargin(int height) {
		TabLayout layout = (TabLayout) getActivity().findViewById(R.id.weather_info_tab_bar);
		int tabBarHeight = layout.getHeight();
		RelativeLayout titleBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
		int titleBarHeight = titleBar.getHeight();
		int timeTopMargin = ((LinearLayout.LayoutParams) textTime.getLayoutParams()).topMargin;
		int timeHeight = textTime.getHeight();
		// Example: display 1920, time margin 40, title bar 150, tab bar 120, cards 600, status bar
		// 72, time height 60 gives 1920−40−150−120−600−72−60 = 878.
		int topMargin = getActivity().getWindowManager().getDefaultDisplay().getHeight() -
				timeTopMargin
				- titleBarHeight
				- tabBarHeight
				- height
				- getStatusBarHeight()
				- timeHeight;
		return topMargin;
	}

	private int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; if it is not found, the id is 0 and
		// the height counts as 0.
		int resourceId =
				getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onPageShown() {
	}

	@Override
	public void onPageHidden() {
		// Muting the listener keeps any scroll callback fired by scrollTo from posting a what 2
		// event; a what 4 event with alpha 0 is posted instead.
		scrollListening = false;
		scrollView.scrollTo(0, 0);
		scrollListening = true;
		scrollEvent.what = 4;
		scrollEvent.alpha = 0;
		EventBus.getDefault().post(scrollEvent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerTimeReceiver in onCreate and uses the same application context.
		AppContext.getContext().unregisterReceiver(mReceiver);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Sent each time this page becomes visible to the user.
			StatisticsManager2.uploadEvent(AppContext.getContext(), "ent_main_tab", "", "", "1");
		}
	}

	@Override
	public void onScrollChanged(ZScrollView who, int l, int t, int oldl, int oldt) {
		//更新标题背景透明度
		float alpha = t * 1.0f / DisplayUtils.dip2px(150.0f);
		if (alpha > 1) {
			alpha = 1;
		}
		// getLocalVisibleRect returns false while the sun view is off screen; resetting the flag
		// lets the animation replay when it scrolls back into view.
		if (!sunRising.getLocalVisibleRect(rect)) {
			sunAnimated = false;
		}
		if (sunRising.getLocalVisibleRect(rect) && !sunAnimated) {
			// Uses the times stored by updateForecast, which are 0 if no forecast has been drawn
			// yet.
			sunRising.animateTo(currentTimeSec, sunriseEpoch, sunsetEpoch);
			sunAnimated = true;
		}
		Logger.d("wdw", "滚动" + t);
		// Regular scrolls post what 2 with the computed alpha, except while onPageHidden has muted
		// them.
		if (scrollListening) {
			scrollEvent.what = 2;
			scrollEvent.booleanValue = false;
			scrollEvent.alpha = alpha;
			EventBus.getDefault().post(scrollEvent);
		}
	}
}
