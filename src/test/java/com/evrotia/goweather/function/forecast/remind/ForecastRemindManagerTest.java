/*
 * Drives the daily forecast reminder through the hour before its remind hour and through the
 * remind hour itself. It checks that the reminder fires only once and starts the day forecast
 * screen, and that this screen then shows the city's forecast. First the test selects a city and
 * loads its weather from the local server, turns the reminder on and the sound off, and clears the
 * stored last-remind day. Then it shifts the default time zone so the local hour is the one it
 * needs. tearDown restores the zone and the sound setting and removes the city, because these
 * singletons and defaults outlive the test.
 */
package com.evrotia.goweather.function.forecast.remind;

import static com.evrotia.goweather.function.main.ui.WeatherScreens.PARIS;
import static com.evrotia.goweather.function.main.ui.WeatherScreens.text;
import static com.evrotia.goweather.function.main.ui.WeatherScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrotia.goweather.function.forecast.ui.WeatherDayForecastActivity;
import com.evrotia.goweather.function.main.ui.WeatherScreens;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.pref.PrefManager;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForecastRemindManagerTest {

    /**
     * Captured when the test instance is built, before any test moves the default zone, so
     * tearDown can put the original zone back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    /**
     * Holds the sound setting as read in the test body. tearDown writes it back and commits it.
     */
    private boolean savedSound;

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        GoSettingController.getInstance().setSettingItem18(savedSound);
        GoSettingController.getInstance().commitChanges(true);
        WeatherScreens.forgetCity(PARIS);
    }

    /** Moves the default time zone so that the local hour now is the given one. */
    private static void setLocalHour(int hour) {
        // Reads the current hour in UTC. The local hour is then produced by choosing a whole-hour
        // GMT offset from this value.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Wraps the difference into the range -11 to +12 hours, so a GMT zone with that offset
        // exists. Example: wanted hour 9 with UTC hour 22. (9 - 22) % 24 is -13; adding 24 and 11
        // gives 22; 22 % 24 is 22; minus 11 gives 11. GMT+11:00 then makes the local hour 22 + 11
        // = 33, which is 9.
        int offset = ((hour - utcHour) % 24 + 24 + 11) % 24 - 11;
        // %+03d always prints a sign and two digits, for example +11, -05 or +00, giving zone
        // names like GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void remindHourOpensTomorrowsForecastOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherScreens.selectCity(PARIS, "Paris");
        // The pop-up reads forecasts already loaded.
        WeatherDataManager.getInstance().refreshAll(System.currentTimeMillis(), PARIS, false, true);
        waitFor(() -> WeatherDataManager.getInstance().getWeatherCache().getLocalData(PARIS) != null);
        // The reminder on and, with no ringtone on this host, the sound off (read first, so the
        // stored values don't overwrite these later).
        GoSettingController settings = GoSettingController.getInstance();
        settings.getSettingItem15();
        savedSound = settings.getSettingItem18();
        settings.setSettingItem15(true);
        settings.setSettingItem18(false);
        settings.commitChanges(true);
        // Not yet reminded today (the app's own hourly task may have run in an earlier test).
        PrefManager.getInstance().putInt("key_forecast_last_remind_day", 0).apply();

        // At the hour before REMIND_HOUR, the check must return false and start no activity.
        setLocalHour(ForecastRemindManager.REMIND_HOUR - 1);
        assertFalse(ForecastRemindManager.getInstance().checkRemind());
        assertNull(shadowOf(app).getNextStartedActivity());

        setLocalHour(ForecastRemindManager.REMIND_HOUR);
        assertTrue(ForecastRemindManager.getInstance().checkRemind());
        // getNextStartedActivity removes the intent it returns. The same intent is then used to
        // build the pop-up, so the pop-up gets whatever extras the reminder set.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherDayForecastActivity.class.getName(), started.getComponent().getClassName());
        // Once a day only.
        assertFalse(ForecastRemindManager.getInstance().checkRemind());

        // setup() runs create, start and resume with the reminder's intent. The pop-up must not
        // finish itself at once, and must show the city name and non-empty day and night texts.
        WeatherDayForecastActivity popup = Robolectric.buildActivity(WeatherDayForecastActivity.class, started)
                .setup().get();
        assertFalse(popup.isFinishing());
        assertEquals("Paris", text(popup, R.id.city_name));
        assertFalse(text(popup, R.id.day_content).isEmpty());
        assertFalse(text(popup, R.id.night_content).isEmpty());
    }
}
