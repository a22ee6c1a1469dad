/*
 * Detail card holding the per-day precipitation columns, which it binds and starts or stops
 * animating as its own visibility changes.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;

import java.util.List;

public class PrecipitationDetailView extends AbsCardView {
    private PrecipitationColumnView columnView;
    private List<Forecast10DayBean.DailyForecasts> forecasts;

    public PrecipitationDetailView(Context context) {
        super(context);
    }

    public PrecipitationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.precipitation_detail_view;
    }

    @Override
    public void initData() {
        bindForecasts(forecasts);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        columnView = (PrecipitationColumnView) findViewById(R.id.precipitation_column_view);
    }

    /**
     * The list is stored even before the column view is found, so initData can bind it after
     * inflation.
     */
    public void bindForecasts(List<Forecast10DayBean.DailyForecasts> forecasts) {
        this.forecasts = forecasts;

        if (this.forecasts != null) {
            if (columnView != null) {
                columnView.bindForecasts(this.forecasts);
            }
        }
    }

    /**
     * Setting VISIBLE starts the reveal again, and any other value resets and hides all columns.
     * columnView must already be found when this runs.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            columnView.startAnimation();
        } else {
            columnView.stopAnimation();
        }
    }
}
