/*
 * Checks the hourly chart on the main screen's forecast tab. The 1 h mode works only while the VIP
 * sku is owned, a committed temperature-unit change redraws the chart in the mode the user chose,
 * and the 4 h button goes back to the coarser chart. Purchase state is set through the billing
 * service's private set of owned skus, and the chart's size is read from its private items list.
 * tearDown removes the city, clears the owned skus and commits unit 0, so later tests start from
 * no purchase and unit 0.
 */
package com.evrotia.goweather.function.weather.ui;

import static com.evrotia.goweather.function.main.ui.WeatherScreens.PARIS;
import static com.evrotia.goweather.function.main.ui.WeatherScreens.waitFor;
import static org.junit.Assert.assertEquals;


import com.evrotia.billing.BillingService;
import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.main.ui.GOWeatherViewPager;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.main.ui.WeatherScreens;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.ui.chart.HourlyLineChart;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForecastFragmentTest {

    /** Test-only: makes the billing stand-in report the VIP sku as owned, or not. */
    @SuppressWarnings("unchecked")
    private static void setVip(boolean paid) throws Exception {
        Field owned = BillingService.class.getDeclaredField("mOwnedSkus");
        owned.setAccessible(true);
        Set<String> skus = (Set<String>) owned.get(BillingService.getInstance());
        if (paid) {
            skus.add(AppConfig.SKU_VIP);
        } else {
            // Clearing empties the whole set, not only the VIP sku.
            skus.clear();
        }
    }

    private static int points(HourlyLineChart chart) throws Exception {
        Field items = HourlyLineChart.class.getDeclaredField("items");
        items.setAccessible(true);
        List<?> list = (List<?>) items.get(chart);
        // A list that is still null counts as zero points, so waitFor can poll before the chart
        // has data.
        return list == null ? 0 : list.size();
    }

    @After
    public void tearDown() throws Exception {
        WeatherScreens.forgetCity(PARIS);
        setVip(false);
        GoSettingController.getInstance().setSettingItem1(0);
        GoSettingController.getInstance().commitChanges(true);
    }

    @Test
    public void oneHourChartIsVipOnlyAndKeepsTheChoice() throws Exception {
        WeatherScreens.selectCity(PARIS, "Paris");
        final GOWeatherActivity activity = WeatherScreens.startMain();
        ((GOWeatherViewPager) activity.findViewById(R.id.weather_info_pager))
                .setCurrentItem(WeatherMainFragment.TAB_FORECAST);
        final HourlyLineChart chart = (HourlyLineChart) activity.findViewById(R.id.weather_forecast_linechart);
        // 8 points is the 4 h chart, as the last assertion also shows. Waiting here lets the
        // forecast arrive before any click is made.
        waitFor(() -> points(chart) == 8);

        // Unpaid: the 1 h chart stays locked.
        activity.findViewById(R.id.weather_forecast_tv_1h).performClick();
        // Without the VIP sku, the 1 h click leaves the chart at its 8 points.
        assertEquals(8, points(chart));

        setVip(true);
        activity.findViewById(R.id.weather_forecast_tv_1h).performClick();
        // With the sku owned, the same click switches to the 26-point 1 h chart.
        assertEquals(26, points(chart));
        // A unit change rebuilds the chart the user chose.
        GoSettingController.getInstance().setSettingItem1(1);
        GoSettingController.getInstance().commitChanges(true);
        // Waits for the ℉ suffix so that the unit change has been applied before points are
        // counted. Still having 26 shows the rebuild kept the 1 h choice.
        waitFor(() -> WeatherScreens.text(activity, R.id.weather_current_tempf).endsWith("℉"));
        assertEquals(26, points(chart));

        activity.findViewById(R.id.weather_forecast_4h).performClick();
        assertEquals(8, points(chart));
    }
}
