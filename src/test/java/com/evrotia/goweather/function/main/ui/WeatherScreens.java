package com.evrotia.goweather.function.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helper: a saved, selected city and a wait that runs the main looper. */
public final class WeatherScreens {
    /** In the local server's city table; its alert table gives this key one alert. */
    public static final String PARIS = "2002";

    private WeatherScreens() {
    }

    /** Removes the city again, so later tests find the city list as they left it. */
    public static void forgetCity(String key) {
        LocationBean city = LocationManager2.getInstance().getLocationByKey(key);
        if (city != null) {
            LocationManager2.getInstance().removeLocation(city);
        }
    }

    /** Runs the main looper in real time until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            // The fake clock moves too, so layout frames and posted delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Starts the main activity. Once its tab pages exist, the selected city is loaded again, so
     * pages get data that an earlier test left in the memory cache too.
     */
    public static GOWeatherActivity startMain() throws Exception {
        final GOWeatherActivity activity = Robolectric.buildActivity(GOWeatherActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.weather_info_pager)).getChildCount() > 1);
        WeatherDataManager.getInstance().refreshCurrentLocation();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Saves (when missing) and selects a city. The app context and the weather loader are
     * made anew, as at a process start: those of an earlier test hold that test's application.
     */
    public static LocationBean selectCity(String key, String name) throws Exception {
        TestServer.get();
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Field loader = AppContext.class.getDeclaredField("weatherLoader");
        loader.setAccessible(true);
        loader.set(null, null);
        LocationManager2 manager = LocationManager2.getInstance();
        LocationBean city = manager.getLocationByKey(key);
        if (city == null) {
            city = new LocationBean();
            city.setKey(key);
            city.setLocalizedName(name);
            city.setTimeZoneOffset(3600000);
            manager.addLocation(city);
        }
        manager.selectLocation(city);
        return city;
    }
}
