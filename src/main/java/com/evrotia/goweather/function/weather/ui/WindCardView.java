/*
 * Card that holds a WindBaseView, keeps the wind last given to it, and forwards that wind and its
 * own visibility changes to the view.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;

public class WindCardView extends AbsCardView {
    private WindBaseView windBaseView;
    private Forecast10DayBean.DailyForecasts.Day.Wind wind;

    public WindCardView(Context context) {
        super(context);
    }

    public WindCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wind_card_view;
    }

    @Override
    public void initData() {
        // Re-binds the stored wind; a null one leaves the display unchanged.
        setWind(wind);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        windBaseView = (WindBaseView) findViewById(R.id.wind_info_base);
    }

    /**
     * 绑定风的数据
     */
    public void setWind(Forecast10DayBean.DailyForecasts.Day.Wind wind) {
        this.wind = wind;
        // A null wind is stored but not bound; a non-null one needs onViewInflated to have set
        // windBaseView first.
        if (this.wind != null) {
            windBaseView.bindWind(wind);
        }
    }

    @Override
    public void onStateChanged(boolean isVisible) {
        super.onStateChanged(isVisible);
        if (windBaseView != null) {
            // Compass sensor listening follows the card's visibility.
            windBaseView.setSensorListening(isVisible);
        }
    }
}
