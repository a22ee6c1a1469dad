/*
 * Draws a wind line chart from the latest observation plus daily forecasts. setData stores both
 * inputs and, when both are present, builds the chart points on a background thread, then posts
 * them to the chart on the main thread. initData and a change of setting 20 both rerun it with the
 * stored inputs. Chart animation starts and stops with the card's visibility.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.ui.chart.ChartPoint;
import com.evrotia.goweather.function.weather.ui.chart.WindLineChart;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

public class WindDetailCardView extends AbsCardView implements SettingChangeListener {
    private WindLineChart lineChart;
    private Past24hBean past24h;
    private Forecast10DayBean forecast;
    private List<ChartPoint> chartDataList;

    public WindDetailCardView(Context context) {
        super(context);
    }

    public WindDetailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wind_detail_card;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        lineChart = (WindLineChart) findViewById(R.id.wind_detail_line_chart);
        // Registers for setting 20, the only id onSettingChanged reacts to.
        GoSettingController.getInstance().registerListener(this, 20);
    }

    @Override
    public void initData() {
        setData(past24h, forecast);
    }

    public void setData(Past24hBean data, Forecast10DayBean forecast) {
        this.past24h = data;
        this.forecast = forecast;
        // Created once and also used as the lock, so overlapping rebuilds run one at a time.
        if (chartDataList == null) {
            chartDataList = new ArrayList<>();
        }
        if (this.forecast != null && this.past24h != null) {
            ThreadExecutorProxy.execute(new Runnable() {
                @Override
                public void run() {
                    // The first point comes from the observation, then one per forecast day that
                    // yields a non-null point, stopping at 10. With 15 forecast days that is the
                    // observation plus 9 days; with 5 days only 6 points result and the chart is
                    // not updated.
                    synchronized (chartDataList) {
                        chartDataList.clear();
                        int total = WindDetailCardView.this.forecast.getDailyForecasts().size();
                        chartDataList.add(ChartPoint.fromObservation(past24h, false));
                        for (int i = 0; i < total; i++) {
                            ChartPoint cp = ChartPoint.fromForecast(WindDetailCardView.this.forecast.getDailyForecasts().get(i), past24h);
                            if (cp != null) {
                                chartDataList.add(cp);
                            }
                            if (chartDataList.size() == 10) {
                                break;
                            }
                        }
                        if (chartDataList.size() == 10) {
                            // A copy goes to the main thread so a later rebuild clearing
                            // chartDataList cannot change the points the chart receives.
                            final List<ChartPoint> points = new ArrayList<>(chartDataList);
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    lineChart.setDataWithAnim(points);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void startChartAnimation() {
        lineChart.startAnimation();
    }

    private void stopChartAnimation() {
        lineChart.stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE stops the animation.
        if (visibility == View.VISIBLE) {
            startChartAnimation();
        } else {
            stopChartAnimation();
        }
    }

    @Override
    public void onSettingChanged(int settingId) {
        if (settingId == 20) {
            setData(past24h, forecast);
        }
    }


}
