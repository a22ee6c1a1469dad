/*
 * A popup that shows one scrollable page per saved location, with the day and night text of a
 * daily forecast, a page indicator, previous and next arrows, and a button that opens
 * GOWeatherActivity for the visible city. onCreate builds ForecastDialogContentView, reads the
 * temperature and wind units, wires the buttons and then calls the presenter's loadForecasts. That
 * call feeds addDailyForecast, which turns each forecast into a WeatherForecastView page, and then
 * refreshForecasts. refreshForecasts either closes the popup when there are no pages, or sets up
 * the indicator, arrows and title and alerts the user with sound and vibration.
 */
package com.evrotia.goweather.function.forecast.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.IntentUtils;
import com.evrotia.goweather.function.forecast.presenter.ForecastPresenter;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.CodeReporter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.statistics.StatsUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.Indicator;
import com.evrotia.goweather.ui.MVPBaseActivity;
import com.evrotia.goweather.ui.ScrollViewGroup;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.TemperatureUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherDayForecastActivity extends MVPBaseActivity
		implements ForecastView,
		ScrollViewGroup.OnScrollListener	{
    private Button viewMoreButton;

    private TextView cityNameView = null;
    private LayoutInflater mInflater = null;
    private Indicator indicator = null;
    private ScrollViewGroup scrollGroup = null;
		private String nextDayDate = null;

    private int forecastDays = 1;


    /**
     * These defaults are overwritten from GoSettingController in onCreate before any page is
     * built.
     */
    private int temperatureUnit = 0;
    
    private int windSpeedUnit = 4;

    private View preCityButton;
    private View nextCityButton;

    private ImageView adMark;
    private TextView adTitle;
    private ImageView adLeftImage;
    private TextView adContentDes;
    private ImageView adContentImage;
    private FrameLayout adLayout;
    private ImageButton adCloseButton;
    private FrameLayout adFrame;

    @Override
    protected BasePresenter onCreatePresenter() {
        // onCreate casts mPresenter to ForecastPresenter, so this has to keep returning that type.
        return createPresenter();
    }

		private ForecastDialogContentView contentView;

		@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
				// The content view inflates the whole popup layout, so every findViewById below
				// resolves inside it.
				contentView = new ForecastDialogContentView(this);
				setContentView(contentView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        mInflater = getLayoutInflater();
		Calendar ca = Calendar.getInstance();
		ca.add(ca.DATE, 1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
		nextDayDate = sf.format(ca.getTime());

        // Units are read before loadForecasts runs at the end of onCreate, because
        // createForecastView converts each page's text with them.
        temperatureUnit = GoSettingController.getInstance().getTemperatureUnit();
        windSpeedUnit = GoSettingController.getInstance().getWindSpeedUnit();
    
		adContentImage = (ImageView) findViewById(R.id.ad_content_image);
        adLeftImage = (ImageView) findViewById(R.id.ad_left_image);
        adTitle = (TextView) findViewById(R.id.ad_title);
        adContentDes = (TextView) findViewById(R.id.ad_content_des);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
        adCloseButton = (ImageButton) findViewById(R.id.weather_day_ad_close);
		adFrame = (FrameLayout) findViewById(R.id.day_forecast_ad_frame);
		viewMoreButton = (Button) findViewById(R.id.btn_view_more);

		adCloseButton.setVisibility(View.GONE);

		adCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateAdClose();
				StatsUtils.uploadEvent(WeatherDayForecastActivity.this, "close_ad",
						"", "3");
				// The delayed callback runs 1500 ms after the click, while the close animation
				// (800 ms rotation, then 800 ms slide and fade) takes 1600 ms, so it fires just
				// before the animation ends.
				ThreadExecutorProxy.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						onAdCloseDelayed();
					}
				}, 1500);
			}
		});

        TextView closeButton = (TextView) findViewById(R.id.close_button);
		closeButton.setVisibility(View.VISIBLE);
		// The close button is reused as the view-more entry: its label is replaced, and its click
		// opens the main screen for the current city.
		closeButton.setText(R.string.weather_forecast_tomorrow_view_more);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openCityWeather();

				StatisticsManager2.logEvent(
						WeatherDayForecastActivity.this,
						"forecast_popup_click");
				CodeReporter.report(93, "forecast_popup_click");
			}
		});

        cityNameView = (TextView) findViewById(R.id.city_name);

        indicator = (Indicator) findViewById(R.id.forecast_indicator);
        indicator.setIndicatorDrawables(
                R.mipmap.widget_theme_setting_indicator_on,
                R.mipmap.widget_theme_setting_indicator_off);
        scrollGroup = (ScrollViewGroup) findViewById(R.id.forecast_scrollgroup);
        // Scroll callbacks keep the city name, indicator and arrow buttons in step with the
        // visible page.
        scrollGroup.setEventListener(this);


        preCityButton = findViewById(R.id.pre_city);
        preCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviousCity();
            }
        });

        nextCityButton = findViewById(R.id.next_city);
        nextCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextCity();
            }
        });

		// The loadForecasts call that follows adds pages through addDailyForecast and then calls
		// refreshForecasts, so it must stay after every view and unit above is set up.
		adMark = (ImageView) findViewById(R.id.forecast_ad_mark);
        ((ForecastPresenter) mPresenter).loadForecasts();
		StatisticsManager2.logEvent(
				WeatherDayForecastActivity.this,
				"forecast_popup_show");
    }

	private void animateAdClose() {
		ObjectAnimator rotate = ObjectAnimator.ofFloat(adFrame, "rotation", 45).
				setDuration(800);
		// A pivot of (0,0) makes the 45 degree rotation swing the frame around its top-left
		// corner.
		adFrame.setPivotX(0);
		adFrame.setPivotY(0);
		ObjectAnimator translate = ObjectAnimator.ofFloat(adFrame, "translationY",
				0, 1000).setDuration(800);
		ObjectAnimator fade = ObjectAnimator.ofFloat(adFrame, "alpha", 1, 0).
				setDuration(800);
		translate.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		// The 1000 px slide and the fade run together, and only after the 800 ms rotation
		// finishes.
		set.play(translate).with(fade).after(rotate);
		set.start();
	}

	private void onAdCloseDelayed() {

	}

	private void openCityWeather() {

        // With no pages the key stays empty, and the main screen receives an empty location key.
        String locationKey = "";
        if (scrollGroup.getChildCount() > 0) {
            int curScreen = scrollGroup.getCurScreen();
            // The child at the current screen is the visible page, and its city id names the
            // location to open.
            WeatherForecastView view = (WeatherForecastView) scrollGroup.getChildAt(curScreen);
            locationKey = view.getCityId();
        }
        Intent intent = new Intent(WeatherDayForecastActivity.this, GOWeatherActivity.class);
        intent.putExtra("extra_location_key", locationKey);
        intent.putExtra("extra_goto", WeatherMainFragment.TAB_FORECAST);
        intent.putExtra("extra_entrance", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(WeatherDayForecastActivity.this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected ForecastPresenter createPresenter() {
        return new ForecastPresenter();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super still dispatches the event to the views, but false is returned whatever they did,
		// so the caller always sees the event as unhandled.
		super.dispatchTouchEvent(ev);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events likewise reach super but are always reported as unhandled.
		super.dispatchKeyEvent(event);
		return false;
	}

	private WeatherForecastView createForecastView(String locationKey,
			String cityName,
			String dayForecast,
			String nightForecast) {
        // No page is built when neither text passes IconUtils.isNotEmpty; when only one part is
        // empty, the page is kept and that part later shows the no-data text.
        if (!IconUtils.isNotEmpty(dayForecast) && !IconUtils.isNotEmpty(nightForecast)) {
			return null;
		}
        // The page is inflated without a parent, so it gets default layout parameters when added
        // to the scroll group.
        WeatherForecastView view = (WeatherForecastView) mInflater.inflate(R.layout.weather_daily_forecast_view, null);

		view.setCityName(cityName);

        // Only temperature units 0 and 1 rewrite the text; any other value leaves it as received.
        view.setCityId(locationKey);

        //设置温度单位
        if (temperatureUnit == 0) {
        	dayForecast = TemperatureUtils.convertTemperatureForUnitZero(dayForecast);
        	nightForecast = TemperatureUtils.convertTemperatureForUnitZero(nightForecast);
        } else if (temperatureUnit == 1) {
        	dayForecast = TemperatureUtils.convertTemperatureForUnitOne(dayForecast);
        	nightForecast = TemperatureUtils.convertTemperatureForUnitOne(nightForecast);
        }
        
        //设置风速单位
        switch (windSpeedUnit) {
		// Wind units 0, 2, 3, 4 and 5 each have a converter; any other value, such as 1, falls to
		// default and leaves the text unchanged.
		case 2:
			dayForecast = TemperatureUtils.convertWindForUnitTwo(dayForecast);
			nightForecast = TemperatureUtils.convertWindForUnitTwo(nightForecast);
			break;
		case 4:
			dayForecast = TemperatureUtils.convertWindForUnitFour(dayForecast);
			nightForecast = TemperatureUtils.convertWindForUnitFour(nightForecast);
			break;
		case 3:
			dayForecast = TemperatureUtils.convertWindForUnitThree(dayForecast);
			nightForecast = TemperatureUtils.convertWindForUnitThree(nightForecast);
			break;
		case 5:
			dayForecast = TemperatureUtils.convertWindForUnitFive(dayForecast);
			nightForecast = TemperatureUtils.convertWindForUnitFive(nightForecast);
			break;
		case 0:
			dayForecast = TemperatureUtils.convertWindForUnitZero(dayForecast);
			nightForecast = TemperatureUtils.convertWindForUnitZero(nightForecast);
			break;
		default:
			break;
		}

		// Both parts are set even when one is empty, and the view substitutes its no-data text for
		// it.
		view.setDayForecast(dayForecast);
		view.setNightForecast(nightForecast);

		return view;
	}

    @Override
    public void onScrollStart(ScrollViewGroup scrv, int whichScreen) {
    }

    @Override
    public void onScreenChanged(ScrollViewGroup scrv, int whichScreen) {
        // getChildAt returns null for an index with no page, and then only the indicator moves.
        WeatherForecastView view = (WeatherForecastView) scrv.getChildAt(whichScreen);
        if (view != null) {
            cityNameView.setText(view.getCityName());
        }
        indicator.setCurSel(whichScreen);
    }

    @Override
    public void onScrollFinish(ScrollViewGroup scrv, int whichScreen) {
        // The arrows are updated only when scrolling settles, using the page count at that moment.
        updateCityButtons(whichScreen, scrv.getChildCount());
    }

    private void showNextCity() {
        int curScreen = scrollGroup.getCurScreen();
        int count = scrollGroup.getChildCount();
        // With one page or none there is nowhere to go, and at the last page the index is not
        // advanced: with three pages, screen 1 moves to 2, while screen 2 stays.
        if (count <= 1) {
            return;
        }

        if (curScreen != count - 1) {
            scrollGroup.setCurScreen(curScreen + 1);
        }
    }

    private void showPreviousCity() {
        int curScreen = scrollGroup.getCurScreen();
        // Screen 0 has no previous page.
        if (curScreen != 0) {
            scrollGroup.setCurScreen(curScreen - 1);
        }
    }

    private void updateCityButtons(int curScreen, int count) {
        // INVISIBLE keeps each arrow's space so the layout does not shift; with a single page both
        // arrows are hidden, since index 0 is both first and last.
        if (curScreen == 0) {
            preCityButton.setVisibility(View.INVISIBLE);
        } else {
            preCityButton.setVisibility(View.VISIBLE);
        }

        if (curScreen == count - 1) {
            nextCityButton.setVisibility(View.INVISIBLE);
        } else {
            nextCityButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void addDailyForecast(String locationKey, Forecast10DayBean.DailyForecasts data) {
		// Forecasts for keys that LocationManager2 no longer knows are dropped.
		LocationBean location = LocationManager2.getInstance().getLocationByKey(locationKey);
		if (location == null) {
			return;
		}
		// Each part prefers the long phrase, falls back to the short one when the long phrase is
		// empty, and becomes an empty string when that part is missing.
		String dayDesc = data.getDay() != null ? (!TextUtils.isEmpty(data.getDay().getLongPhrase()) ?
				data.getDay().getLongPhrase() : data.getDay().getShortPhrase()) : "";
		String nightDesc = data.getNight() != null ? (!TextUtils.isEmpty(data.getNight().getLongPhrase()) ?
				data.getNight().getLongPhrase() : data.getNight().getShortPhrase()) : "";
		WeatherForecastView view = createForecastView(locationKey, location.getLocalizedName(),
				dayDesc, nightDesc);
		// createForecastView returns null when both parts are empty, so such locations get no
		// page.
		if (view != null) {
			scrollGroup.addView(view);
		}
	}

	private static void notifyUser(Context context) {
		// Sound plays only when it is enabled in settings and a default notification sound exists;
		// a null sound URI returns before the vibration as well.
		if (GoSettingController.getInstance().isNotificationSoundEnabled()) {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (uri == null) {
				return;
			}
			Ringtone rt = RingtoneManager.getRingtone(context, uri);
			if (rt != null) {
				rt.play();
			}
		}

		Vibrator vib = (Vibrator) AppContext.getContext()
				.getSystemService(VIBRATOR_SERVICE);
		// The pattern waits 1000 ms, vibrates 1000 ms, pauses 1000 ms and vibrates 1000 ms; a
		// repeat index of -1 plays it once.
		long[] patten = {1000, 1000, 1000, 1000};
		vib.vibrate(patten, -1);
	}

	@Override
	public void refreshForecasts() {
		// Pages added through addDailyForecast are announced to the scroll group before they are
		// counted.
		scrollGroup.notifyViewsChanged();
		int childCount = scrollGroup.getChildCount();
		// No location produced a page, so the popup closes instead of showing empty.
		if (childCount == 0) {
			finish();
		} else {
			indicator.init(childCount);
			DisplayMetrics dm = getResources()
					.getDisplayMetrics();
			// Sets 10dp between indicator dots, e.g. 30 px at a density of 3.
			int space = (int)(10.0f * dm.density);
			indicator.setSpace(space);
			indicator.setCurSel(0);
			updateCityButtons(0, childCount);
			// The first page is shown first, so the title and arrows start from index 0.
			WeatherForecastView view = (WeatherForecastView) scrollGroup.getChildAt(0);
			cityNameView.setText(view.getCityName());
			notifyUser(this);
		}
		// The show event is reported whether or not any page was shown.
		CodeReporter.report(93, "forecast_popup_show");
	}
}
