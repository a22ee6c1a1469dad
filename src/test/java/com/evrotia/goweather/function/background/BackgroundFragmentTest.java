/*
 * Shows the main activity's dynamic background for one city as a sunny day and then as a rainy
 * night, and checks the colour of one pixel of each drawn scene. The local server is made to fail,
 * so the test hands the city its weather itself: showWeather calls the fragment's current-weather
 * and ten-day callbacks, waits until a BackgroundEvent with what 5 has raised mNewLayers by one,
 * then draws the background view into a bitmap. NATIVE graphics mode is needed for drawing to
 * produce real pixels.
 */
package com.evrotia.goweather.function.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.function.background.ui.BackgroundFragment;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.google.gson.Gson;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundFragmentTest {
    /**
     * Counts BackgroundEvents whose what is 5; showWeather waits on its rise to know the scene has
     * changed.
     */
    private int mNewLayers;

    @Subscribe
    public void onBackgroundEvent(BackgroundEvent event) {
        if (event.what == 5) {
            mNewLayers++;
        }
    }

    private static Forecast10DayBean sun(String rise, String set) {
        // A minimal ten-day bean holding only the first day's sunrise and sunset.
        return new Gson().fromJson("{\"DailyForecasts\":[{\"Sun\":{\"Rise\":\"" + rise + "\",\"Set\":\"" + set
                + "\"}}]}", Forecast10DayBean.class);
    }

    /** Gives the city the weather and sun times, and returns a pixel of the scene drawn next. */
    private int showWeather(BackgroundFragment fragment, View scene, String key, int icon, Forecast10DayBean days)
            throws InterruptedException {
        CurrentBean current = new CurrentBean();
        current.setWeatherIcon(icon);
        ArrayList<CurrentBean> list = new ArrayList<CurrentBean>();
        list.add(current);
        // Taken before the callbacks, so only a layer caused by this weather counts.
        int before = mNewLayers;
        fragment.onCurrent(0, key, list);
        fragment.onForecast10Day(0, key, days);
        // Up to 100 rounds of 50 ms looper time plus a 20 ms real sleep, letting work on other
        // threads post back to the main looper.
        for (int i = 0; i < 100 && mNewLayers == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails both when the wait ran out and when more than one layer arrived.
        assertEquals(before + 1, mNewLayers);
        Bitmap frame = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(frame));
        // Samples x 0, two rows above the bottom edge of the scene.
        return frame.getPixel(0, scene.getHeight() - 2);
    }

    @Test
    public void aSunnyDayCityAndARainyNightCityShowTheirScenes() throws Exception {
        LocalServer server = TestServer.get();
        // the weather server stays silent: the test hands the city its weather
        server.failNext = 1000;
        EventBus.getDefault().register(this);
        try {
            GOWeatherActivity activity = Robolectric.buildActivity(GOWeatherActivity.class).setup().get();
            // One second of looper time lets the activity's start-up settle before the city is
            // added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LocationBean city = new LocationBean();
            city.setKey("bg-test-city");
            // The city is added and selected so the callbacks below, sent with its key, concern
            // the city on screen.
            LocationManager2.getInstance().addLocation(city);
            LocationManager2.getInstance().selectLocation(city);
            BackgroundFragment fragment = (BackgroundFragment) activity.getFragmentManager()
                    .findFragmentByTag(BackgroundFragment.class.getName());
            View scene = activity.findViewById(R.id.dynamic_background);

            // Sunrise in 2000 and sunset in 2100 put the current time in daylight; with icon 1 the
            // pixel must be strongly blue with little red.
            int sunnyDay = showWeather(fragment, scene, "bg-test-city", 1,
                    sun("2000-01-01T00:00:00+0000", "2100-01-01T23:59:00+0000"));
            assertTrue(Color.blue(sunnyDay) > 200 && Color.red(sunnyDay) < 100);

            // Sunrise and sunset both late in 2099 put the current time before sunrise, so night;
            // with icon 12 the pixel must be dark, blue below 60 and red below 40.
            int rainyNight = showWeather(fragment, scene, "bg-test-city", 12,
                    sun("2099-01-01T23:58:00+0000", "2099-01-01T23:59:00+0000"));
            assertTrue(Color.blue(rainyNight) < 60 && Color.red(rainyNight) < 40);
        } finally {
            EventBus.getDefault().unregister(this);
            server.failNext = 0;
        }
    }
}
