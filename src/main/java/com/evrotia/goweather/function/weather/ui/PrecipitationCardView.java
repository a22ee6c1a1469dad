/*
 * Summary card for precipitation. It shows the first day's precipitation probability as a
 * percentage and passes the whole forecast list to a tube graph. The list is kept so initData can
 * bind it again once the card's views exist.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;

import java.util.List;

public class PrecipitationCardView extends AbsCardView {
    private TubeGraphs tubeGraphs;
    private TextView probabilityText;
    private List<Forecast10DayBean.DailyForecasts> forecasts;
    private RelativeLayout container;

    public PrecipitationCardView(Context context) {
        super(context);
    }

    public PrecipitationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.precipitaion_card_view;
    }

    /**
     * The child views are looked up here, after inflation, and initData then binds whatever list
     * was stored.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        tubeGraphs = (TubeGraphs) findViewById(R.id.weather_forecast_cuvette);
        probabilityText = (TextView) findViewById(R.id.weather_forecast_tv_probability);
        container = (RelativeLayout) findViewById(R.id.precipitation_card_view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void initData() {
        clearChart();
        setForecasts(forecasts);
    }

    /**
     * A null list changes nothing on screen. A non-null list must hold at least one day, because
     * the percentage is read from index 0.
     */
    public void setForecasts(List<Forecast10DayBean.DailyForecasts> forecasts) {
        this.forecasts = forecasts;
        if (this.forecasts != null) {
            probabilityText.setText(this.forecasts.get(0).getDay().getPrecipitationProbability() +
                    "%");
            // The graph is fed only if it was found in the inflated layout.
            if (tubeGraphs != null) {
                tubeGraphs.setForecasts(this.forecasts);
            }
        }
    }

    public void clearChart() {
    }

    public void onClickDisabled() {
    }
}
