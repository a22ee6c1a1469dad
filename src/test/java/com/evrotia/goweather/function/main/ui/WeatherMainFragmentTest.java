/*
 * Opens the main weather activity for a saved, selected city and checks what its current, forecast
 * and alert views show once data from the local server arrives. Each test selects the city through
 * WeatherScreens, starts the activity, and polls view text with WeatherScreens.waitFor, because
 * loading is asynchronous. tearDown removes the city, so later tests find the city list as it was.
 * The forecast test counts hourly points by reading the chart's private item list through
 * reflection.
 */
package com.evrotia.goweather.function.main.ui;

import static com.evrotia.goweather.function.main.ui.WeatherScreens.PARIS;
import static com.evrotia.goweather.function.main.ui.WeatherScreens.text;
import static com.evrotia.goweather.function.main.ui.WeatherScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.function.alert.AlertFragment;
import com.evrotia.goweather.function.weather.ui.DailyContentView;
import com.evrotia.goweather.function.weather.ui.chart.HourlyLineChart;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherMainFragmentTest {

    private GOWeatherActivity activity;

    @Before
    public void setUp() throws Exception {
        // The city is saved and selected before the activity starts, so the activity opens on
        // Paris.
        WeatherScreens.selectCity(PARIS, "Paris");
        activity = WeatherScreens.startMain();
    }

    @After
    public void tearDown() {
        WeatherScreens.forgetCity(PARIS);
    }

    @Test
    public void mainScreenShowsCurrentWeatherOfSavedCity() throws Exception {
        // Waits until the temperature ends with a degree sign and the second text is filled, since
        // both arrive with the loaded weather.
        waitFor(() -> text(activity, R.id.weather_current_tempc).endsWith("°")
                && !text(activity, R.id.weather_current_tvhtext).isEmpty());
        assertEquals("Paris", text(activity, R.id.txt_city_name));
        assertFalse(text(activity, R.id.weather_current_type).isEmpty());
        assertTrue(text(activity, R.id.weather_current_humidity_value).endsWith("%"));
        assertTrue(text(activity, R.id.weather_current_rain).endsWith("%"));
        // The day start time must be two-digit hours and minutes, for example 07:45.
        assertTrue(text(activity, R.id.weather_current_daystart).matches("\\d\\d:\\d\\d"));
        // The driving value is filled later than the rest, so it gets its own wait.
        waitFor(() -> !text(activity, R.id.weather_current_driving_value).isEmpty());
    }

    @Test
    public void forecastTabShowsChartsAndCards() throws Exception {
        GOWeatherViewPager pager = (GOWeatherViewPager) activity.findViewById(R.id.weather_info_pager);
        // The forecast tab is selected before its chart and daily views are looked up by id.
        pager.setCurrentItem(WeatherMainFragment.TAB_FORECAST);
        final HourlyLineChart chart = (HourlyLineChart) activity.findViewById(R.id.weather_forecast_linechart);
        final DailyContentView daily = (DailyContentView) activity.findViewById(R.id.daily_view);
        // The chart must reach exactly eight hourly points, and the daily view must have at least
        // one card.
        waitFor(() -> points(chart) == 8 && daily.getChildCount() > 0);
        assertFalse(text(activity, R.id.weather_forecast_tv_probability).isEmpty());
    }

    /** Points the hourly chart holds (its items field). */
    static int points(HourlyLineChart chart) throws Exception {
        Field items = HourlyLineChart.class.getDeclaredField("items");
        items.setAccessible(true);
        List<?> list = (List<?>) items.get(chart);
        // A chart with no items yet counts as 0, so the wait keeps polling instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Test
    public void alertFromServerOpensAlertScreen() throws Exception {
        final View card = activity.findViewById(R.id.weather_current_alert);
        // The alert card only becomes visible once the server's alert for this city arrives.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Heat Advisory", text(activity, R.id.weather_current_alert_type));
        card.performClick();
        // Waits until the alert fragment, found by its class-name tag, is attached and its text
        // view is in the layout.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(AlertFragment.class.getName()) != null
                && activity.findViewById(R.id.weather_alert_text_value) != null);
        assertEquals("Heat Advisory", text(activity, R.id.title_text));
        // The start and end must end with the times 08:00 and 20:00.
        assertTrue(text(activity, R.id.weather_alert_start_value).endsWith(" 08:00"));
        assertTrue(text(activity, R.id.weather_alert_end_value).endsWith(" 20:00"));
        assertTrue(text(activity, R.id.weather_alert_text_value).startsWith("Temperatures up to 38"));
        assertNotNull(text(activity, R.id.weather_alert_source));
    }
}
