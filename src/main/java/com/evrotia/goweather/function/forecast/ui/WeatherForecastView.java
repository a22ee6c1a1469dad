/*
 * One scroll page that holds a city's name and location key plus its day and night forecast text.
 * The text views are looked up in onFinishInflate, so the forecast setters work only after
 * inflation completes; the name and key are plain fields that default to empty strings.
 */
package com.evrotia.goweather.function.forecast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.IconUtils;

public class WeatherForecastView extends LinearLayout {
	
	private TextView dayContentView;
	private TextView nightContentView;
	private String mCityName = "";
	private String mCityId = "";
	
	public WeatherForecastView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dayContentView = ((TextView) findViewById(R.id.day_content));
		nightContentView = ((TextView) findViewById(R.id.night_content));
	}
	
	public void setDayForecast(String forecast) {
		// Text that fails IconUtils.isNotEmpty is replaced by the no_forecast_data string, and the
		// night setter does the same.
		if (!IconUtils.isNotEmpty(forecast)) {
			dayContentView.setText(R.string.no_forecast_data);
		} else {
			dayContentView.setText(forecast);
		}
	}
	
	public void setNightForecast(String forecast) {
		if (!IconUtils.isNotEmpty(forecast)) {
			nightContentView.setText(R.string.no_forecast_data);
		} else {
			nightContentView.setText(forecast);
		}
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}
}
