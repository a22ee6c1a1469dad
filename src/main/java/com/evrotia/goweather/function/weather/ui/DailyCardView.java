/*
 * Shows the daily forecast card. It merges the latest past-24-hour observation with the ten-day
 * forecast into one list of DailyBean rows and hands that list to DailyContentView, which has a
 * five-day/ten-day toggle. Data arrives through setPast24h and setForecast10Day in either order;
 * the list is built only once both are held. After a successful build both inputs are cleared and
 * kept as the last pair, so the next update needs both again, while restoreLastData rebuilds from
 * the kept pair. A merged list shorter than six rows shows the reload view instead, and while that
 * view is visible, clicks go to the presenter rather than the toggle.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.DailyBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.presenter.WeatherPresenter;
import com.evrotia.goweather.statistics.StatisticsUtils;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.ui.LocalizedTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Daily的板块布局显示
 */

public class DailyCardView extends AbsCardView implements View.OnClickListener {

    private DailyContentView dailyContentView;
    private LocalizedTextView fiveDaysText;
    private LocalizedTextView tenDaysText;
    private ImageView vipFlag;
    private View lineView;

    /**
     * Merged rows: the optional past-day row first, then the forecast days that fall on other
     * dates. The list is cleared and refilled on every build.
     */
    private List<DailyBean> dailyList;

    private ArrayList<Past24hBean> past24h;
    /**
     * Unit type from the most recent setter call; it is passed through to bindDailyData unchanged.
     */
    private int unitMode;
    private Forecast10DayBean forecast10Day;
    /**
     * Which tab is active; the same flag is passed to bindDailyData.
     */
    private boolean fiveDaysSelected;
    /**
     * Set only for VIP users at inflation; when it is false, tapping ten days calls
     * onTenDaysLocked instead of switching.
     */
    private boolean canClickTenDays;
    private LinearReLoadView refreshView;
    private WeatherPresenter presenter;

    public DailyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.forecast_daily_card_layout;
    }

    @Override
    public void initData() {
        dailyList = new ArrayList<>();
    }

    /**
     * Runs inside the AbsCardView constructor before initData, so dailyList is still null here and
     * this method does not touch it.
     */
    @Override
    public void onViewInflated() {
        dailyContentView = (DailyContentView) findViewById(R.id.daily_view);
        dailyContentView.setVisibility(View.VISIBLE);

        fiveDaysText = (LocalizedTextView) findViewById(R.id.txt_five_days);
        fiveDaysText.setOnClickListener(this);
        fiveDaysText.setLocalizedText(R.string.five_days);

        tenDaysText = (LocalizedTextView) findViewById(R.id.txt_ten_days);
        tenDaysText.setOnClickListener(this);
        tenDaysText.setLocalizedText(R.string.ten_days);
        lineView = findViewById(R.id.view_line);

        vipFlag = (ImageView) findViewById(R.id.img_vip_flag);

        refreshView = (LinearReLoadView) findViewById(R.id.linear_refresh);
        refreshView.setOnClickListener(this);

        // VIP users start on ten days, with the five-day tab, divider and badge hidden, so they
        // cannot switch back; other users start on five days with the badge shown.
        if (AppConfig.getInstance().isVip()) {
            canClickTenDays = true;
            fiveDaysSelected = false;
            tenDaysText.setTextColor(0xFFFFFFFF);
            vipFlag.setVisibility(View.GONE);
            fiveDaysText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            canClickTenDays = false;
            fiveDaysSelected = true;
            vipFlag.setVisibility(View.VISIBLE);
            fiveDaysText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // While the reload view is showing, every click lands here, including taps on the tabs; a
        // refresh is requested only when the presenter reports that it is reloading.
        if (refreshView.getVisibility() == View.VISIBLE) {
            if (presenter.isReLoading()) {
                presenter.refreshWeather();
            }
        } else {
            switch (view.getId()) {
                case R.id.txt_five_days:
                    // Tapping the tab that is already selected does not rebind; the statistic is
                    // uploaded in both cases.
                    if (!fiveDaysSelected) {
                        fiveDaysText.setTextColor(Color.parseColor("#ffffff"));
                        tenDaysText.setTextColor(getResources().getColor(R.color.light_gray2));
                        fiveDaysSelected = true;

                        dailyContentView.onContentReset();
                        dailyContentView.bindDailyData(dailyList, unitMode, fiveDaysSelected);
                    }

                    StatisticsUtils.uploadStatistic(AppContext.getContext(), "module_a000", "", "", "3");
                    break;
                case R.id.txt_ten_days:

                    Logger.d("pzh", "mCanClickTenDays00-->" + canClickTenDays);

                    // Switches only from five days and only when unlocked; a VIP tap on ten days
                    // when it is already selected just uploads the statistic.
                    if (fiveDaysSelected && canClickTenDays) {
                        tenDaysText.setTextColor(Color.parseColor("#ffffff"));
                        fiveDaysText.setTextColor(getResources().getColor(R.color.light_gray2));
                        fiveDaysSelected = false;

                        dailyContentView.onContentReset();
                        dailyContentView.bindDailyData(dailyList, unitMode, fiveDaysSelected);
                    } else if(!canClickTenDays) {
                        onTenDaysLocked();
                    }
                    StatisticsUtils.uploadStatistic(AppContext.getContext(), "module_a000", "", "", "3");
                    break;
            }
        }

    }

    /**
     * Builds the row list from the held inputs and either binds it or shows the reload view. With
     * both inputs null the list stays empty and the reload view appears.
     */
    private void buildDailyList() {

        dailyContentView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        dailyList.clear();
        // 0 means metric units
        boolean isCelsius = GoSettingController.getInstance().getTempUnit() == 0;
        String today = null;
        if (past24h != null) {
            DailyBean dailyBean = new DailyBean();

            if (isCelsius) {
                // Only the last entry of past24h is used; its 24-hour maximum and minimum, in the
                // chosen unit, become today's row.
                dailyBean.setHighestTemp(past24h.get(past24h.size() - 1).getTemperatureSummary()
                        .getPast24HourRange()
                        .getMaximum().getMetric().getValue());
                dailyBean.setLowestTemp(past24h.get(past24h.size() - 1).getTemperatureSummary()
                        .getPast24HourRange()
                        .getMinimum().getMetric().getValue());
            } else {
                dailyBean.setHighestTemp(past24h.get(past24h.size() - 1).getTemperatureSummary()
                        .getPast24HourRange()
                        .getMaximum().getImperial().getValue());
                dailyBean.setLowestTemp(past24h.get(past24h.size() - 1).getTemperatureSummary()
                        .getPast24HourRange()
                        .getMinimum().getImperial().getValue());
            }
            dailyBean.setLocalObservationDateTime(past24h.get(past24h.size() - 1)
                    .getLocalObservationDateTime());
            dailyBean.setWeatherIcon(past24h.get(past24h.size() - 1).getWeatherIcon());

            dailyBean.setPast(true);
            // The observation time is parsed with its zone and reformatted by DateUtil, so that
            // forecast days are compared with it by formatted date rather than full timestamp.
            Date todayDate = DateUtil.parseDate(dailyBean.getLocalObservationDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ");
            today = DateUtil.formatDate(todayDate);
            dailyList.add(dailyBean);
        }

        if (forecast10Day != null) {
            List<Forecast10DayBean.DailyForecasts> forecast10List = forecast10Day.getDailyForecasts();
            for (Forecast10DayBean.DailyForecasts item : forecast10List) {
                Date date = DateUtil.parseDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ");
                String nowDate = DateUtil.formatDate(date);
                // A forecast day with the same formatted date as the observation is dropped, so
                // today appears once, as the past row. When past24h is null, today stays null and
                // no day is dropped.
                if (!nowDate.equals(today)) {
                    DailyBean dailyBean = new DailyBean();
                    if (isCelsius) {
                        // Index 0 of the temperature value is read for Celsius and index 1
                        // otherwise, following the same unit flag.
                        dailyBean.setHighestTemp(item.getTemperature().getMaximum().getValue(0));
                        dailyBean.setLowestTemp(item.getTemperature().getMinimum().getValue(0));
                    } else {
                        dailyBean.setHighestTemp(item.getTemperature().getMaximum().getValue(1));
                        dailyBean.setLowestTemp(item.getTemperature().getMinimum().getValue(1));
                    }
                    dailyBean.setSunRise(item.getSun().getRise());
                    dailyBean.setSunSet(item.getSun().getSet());
                    dailyBean.setLocalObservationDateTime(item.getDate());
                    dailyBean.setDayIcon(item.getDay().getIcon());
                    dailyBean.setNightIcon(item.getNight().getIcon());
                    dailyBean.setPast(false);

                    dailyList.add(dailyBean);
                }
            }
        }

        // Example: one past row plus five forecast days gives 6 rows, so the list is bound; one
        // past row plus four forecast days gives 5, so the reload view is shown and the inputs are
        // kept for a later setter call.
        if (dailyList.size() < 6) {
            refreshView.setVisibility(View.VISIBLE);
        } else {
            dailyContentView.bindDailyData(dailyList, unitMode, fiveDaysSelected);
            // The inputs move into the last-pair fields and are cleared, so the next build waits
            // for both fresh sets.
            lastForecast10Day = forecast10Day;
            lastPast24h = past24h;
            past24h = null;
            forecast10Day = null;
        }

    }

    /**
     * true calls onDataChanged on the content view; false calls onContentReset.
     */
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            dailyContentView.onDataChanged();
        } else {
            dailyContentView.onContentReset();
        }
    }

    /**
     * Builds right away only when the forecast is already held; otherwise this input waits for
     * setForecast10Day.
     */
    public void setPast24h(ArrayList<Past24hBean> past24hList, int unitType) {
        unitMode = unitType;
        past24h = past24hList;
        if (forecast10Day != null) {
            buildDailyList();
        }
    }

    /**
     * The mirror of setPast24h: it builds only once the past-24-hour list is also present.
     */
    public void setForecast10Day(Forecast10DayBean daysList, int unitType) {
        unitMode = unitType;
        forecast10Day = daysList;
        if (past24h != null) {
            buildDailyList();
        }
    }

    public void onTenDaysLocked() {
    }

    /**
     * Registers the reload view with the presenter. This must happen before any click while the
     * reload view is visible, because onClick calls the presenter.
     */
    public void setPresenter(WeatherPresenter presenter) {
        this.presenter = presenter;
        this.presenter.addReLoadView(refreshView);
    }

    public void showRefreshing() {
        refreshView.refreshStatus();
    }

    /**
     * The last input pair that produced a bound list; both stay null until the first successful
     * build.
     */
    private ArrayList<Past24hBean> lastPast24h;
    private Forecast10DayBean lastForecast10Day;

    /**
     * Rebuilds from the last bound pair. Before any successful build both are null, so the list is
     * empty and the reload view is shown.
     */
    public void restoreLastData() {
        past24h = lastPast24h;
        forecast10Day = lastForecast10Day;
        buildDailyList();
    }
}
