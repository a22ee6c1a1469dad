/*
 * Switches between a summary wind card and a detail chart card under one title, with a reload view
 * shown while data is missing. updateCards merges non-null inputs into stored state, feeding
 * today's wind to the summary card and the latest observation with the forecast to the detail
 * card. A click either triggers a reload or flips isDetailShown and posts switchRunnable on the
 * main thread; a DialogEvent for the forecast tab flips it back. EventBus registration lasts from
 * attach to detach, when any pending switch is also cancelled.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.presenter.WeatherPresenter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.CardViewTitle;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WindMainCardView extends AbsCardView implements View.OnClickListener {
    private LinearReLoadView reloadView;
    private CardViewTitle cardTitle;
    private WindCardView windCard;
    private WindDetailCardView detailCard;
    private ArrayList<Past24hBean> past24hList;
    private Forecast10DayBean forecast;
    private CurrentBean currentBean;
    private WeatherPresenter presenter;
    private Boolean isDetailShown = false;

    public WindMainCardView(Context context) {
        super(context);
    }

    public WindMainCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wind_main_card_view;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        cardTitle = (CardViewTitle) findViewById(R.id.card_title_view);
        windCard = (WindCardView) findViewById(R.id.wind_view);
        detailCard = (WindDetailCardView) findViewById(R.id.wind_detail_view);
        reloadView = (LinearReLoadView) findViewById(R.id.linear_refresh);
        reloadView.setOnClickListener(this);
        cardTitle.setOnClickListener(this);
        windCard.setOnClickListener(this);
        detailCard.setOnClickListener(this);
    }

    @Override
    public void initData() {
        cardTitle.setTitle(R.string.title_wind_direction);
        updateCards(past24hList, currentBean, forecast);
    }

    @Override
    public void onClick(View v) {
        // While the reload view is showing, a click on any of the four views refreshes through the
        // presenter only when isReLoading() is true; otherwise it uploads a statistics event and
        // toggles the cards. setPresenter must have been called first.
        if (reloadView.getVisibility() == VISIBLE) {
            if (presenter.isReLoading()) {
                presenter.refreshWeather();
            }
        } else {
            StatisticsManager2.uploadEvent(AppContext.getContext(),
                    "module_a000", "", "", "5");//统计用
            isDetailShown = !isDetailShown;
            ThreadExecutorProxy.runOnMainThread(switchRunnable);
        }
    }

    public void updateCards(ArrayList<Past24hBean> p24h, CurrentBean currentBean, Forecast10DayBean forecast) {
        // Null arguments keep earlier values, so a partial update never clears stored data.
        if (currentBean != null) {
            this.currentBean = currentBean;
        }
        if (forecast != null) {
            this.forecast = forecast;
        }
        if (p24h != null) {
            this.past24hList = p24h;
        }

        if (this.forecast != null && windCard != null) {
            reloadView.setVisibility(GONE);
            // The summary card is brought back only when the detail card isn't showing, so a
            // refresh keeps the user's choice.
            if (detailCard.getVisibility() != View.VISIBLE) {
                windCard.setVisibility(VISIBLE);
            }
            // Takes the first forecast day, so the forecast needs at least one entry.
            Forecast10DayBean.DailyForecasts dayForecast = this.forecast.getDailyForecasts().get(0);
            windCard.setWind(dayForecast.getDay().getWind());
        }
        if (past24hList != null && this.forecast != null && detailCard != null) {
            reloadView.setVisibility(GONE);
            // The last element is passed as the observation; an empty list makes get(-1) throw.
            detailCard.setData(past24hList.get(past24hList.size() - 1), this.forecast);
        } else {
            // Without both the observation list and the forecast, the reload view replaces the
            // summary card, even if the block above just showed it.
            reloadView.setVisibility(VISIBLE);
            if (windCard.getVisibility() == VISIBLE) {
                windCard.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        ThreadExecutorProxy.cancel(switchRunnable);
    }

    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // detailCard is passed first when isDetailShown is true and windCard first otherwise;
            // the title's more indicator is visible only on the summary side.
            if (isDetailShown) {
                switchView(detailCard, windCard);
            } else {
                switchView(windCard, detailCard);
            }
            if (cardTitle != null) {
                cardTitle.setMoreVisible(!isDetailShown);
            }
        }
    };

    @Subscribe
    public void handPageEvent(DialogEvent event) {
        // Resets only when the forecast tab is chosen while the detail card is up.
        if (event.mPosition == WeatherMainFragment.TAB_FORECAST && isDetailShown) {
            isDetailShown = false;
            ThreadExecutorProxy.runOnMainThread(switchRunnable);
        }
    }

    public void setPresenter(WeatherPresenter presenter) {
        this.presenter = presenter;
        // Hands the reload view to the presenter; this must happen before any click on the card.
        this.presenter.addReLoadView(reloadView);
    }

    // 刷新reloadView的状态
    public void showReloadState() {
        reloadView.refreshStatus();
    }

    @Override
    public void onStateChanged(boolean isVisible) {
        super.onStateChanged(isVisible);
        if (windCard != null) {
            // Forwarded so the summary card's compass sensor follows this card's visibility.
            windCard.onStateChanged(isVisible);
        }
    }
}
