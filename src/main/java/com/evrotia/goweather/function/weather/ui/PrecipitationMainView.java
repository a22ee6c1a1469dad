/*
 * Precipitation card that stacks a title, a summary card, a detail column view and a retry view,
 * and switches between summary and detail on click. bindForecasts hides the retry view and gives
 * the same list to both children. A click either asks the presenter to reload while the retry view
 * shows, or flips isDetailShown and posts toggleRunnable to the main thread. An event bus
 * subscription, active while the view is attached, folds the detail back when a page event reports
 * a tab other than the forecast tab.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.presenter.WeatherPresenter;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.CardViewTitle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrecipitationMainView extends AbsCardView implements View.OnClickListener {
    private CardViewTitle titleView;
    private PrecipitationCardView cardView;
    private PrecipitationDetailView detailView;
    private LinearReLoadView retryView;
    private boolean isDetailShown = false;
    private List<Forecast10DayBean.DailyForecasts> forecasts;
    private WeatherPresenter presenter;

    public PrecipitationMainView(Context context) {
        super(context);
    }

    public PrecipitationMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.precipitation_main_view;
    }

    @Override
    public void initData() {
        titleView.setTitle(R.string.title_rain_probability);
        // Users who are not premium get no More link in the title.
        if (!AppConfig.getInstance().isPremium()) {
            titleView.setMoreVisible(false);
        }
        bindForecasts(forecasts);
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        titleView = (CardViewTitle) findViewById(R.id.card_title_view);
        cardView = (PrecipitationCardView) findViewById(R.id.precipitation_view);
        detailView = (PrecipitationDetailView) findViewById(R.id.precipitation_detail_view);
        retryView = (LinearReLoadView) findViewById(R.id.linear_refresh);

        titleView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        retryView.setOnClickListener(this);
    }

    public void bindForecasts(List<Forecast10DayBean.DailyForecasts> forecasts) {
        this.forecasts = forecasts;
        // A null list leaves whatever is on screen, including the retry view.
        if (this.forecasts != null) {
            retryView.setVisibility(GONE);
            if (cardView != null) {
                // The summary stays hidden while the detail is open, so binding again never shows
                // both.
                if (detailView.getVisibility() != VISIBLE) {
                    cardView.setVisibility(VISIBLE);
                }
                cardView.setForecasts(this.forecasts);
            }
            if (detailView != null) {
                detailView.bindForecasts(this.forecasts);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the retry view shows, a click on any child goes to the presenter, so setPresenter
        // must have been called first. refreshWeather runs only when isReLoading returns true.
        if (retryView.getVisibility() == VISIBLE) {
            if (presenter.isReLoading()) {
                presenter.refreshWeather();
            }
        } else {
            // Every click that is not a retry is logged, whether or not the user is premium.
            StatisticsManager2.uploadEvent(AppContext.getContext(), "module_a000", "", "", "4");
            if (!AppConfig.getInstance().isPremium()) {
                // For users who are not premium, a click never opens the detail.
                cardView.onClickDisabled();
            } else {
                isDetailShown = !isDetailShown;
                ThreadExecutorProxy.runOnMainThread(toggleRunnable);
            }
        }
    }

    // Switches between the summary card and the detail columns
    private Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            // switchView gets its two views in opposite orders for the two states, and the More
            // link shows only in the summary state.
            if (isDetailShown) {
                switchView(detailView, cardView);
            } else {
                switchView(cardView, detailView);
            }
            if (titleView != null) {
                titleView.setMoreVisible(!isDetailShown);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering pairs with the registration made on attach, and cancel also drops a toggle
        // that is still pending.
        EventBus.getDefault().unregister(this);
        ThreadExecutorProxy.cancel(toggleRunnable);
    }

    @Subscribe
    public void handPageEvent(DialogEvent event) {
        // Moving to another tab folds an open detail back to the summary; if the summary is
        // already showing, its chart is cleared instead.
        if (event.type == 0 && event.mPosition != WeatherMainFragment.TAB_FORECAST) {
            if (isDetailShown) {
                isDetailShown = false;
                ThreadExecutorProxy.runOnMainThread(toggleRunnable);
            } else {
                cardView.clearChart();
            }
        }
    }

    public void setPresenter(WeatherPresenter presenter) {
        this.presenter = presenter;
        // The retry view is also handed to the presenter here.
        this.presenter.addReLoadView(retryView);
    }

    public void resetRetryState() {
        retryView.refreshStatus();
    }
}
