/*
 * Follows the ongoing weather notification through its life. A city is added and selected, and the
 * test waits for the weather-list broadcast carrying that city's data. Settings then switch the
 * notification on, change the unit from Celsius to Fahrenheit and switch it off. After each change
 * the test reads the posted notification back from the shadow NotificationManager and checks its
 * content by inflating its RemoteViews against the application context.
 */
package com.evrotia.goweather.function.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.util.TemperatureUtils;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationManagerTest {

    /**
     * The tag under which the notification is posted with id 1; the shadow manager finds
     * notifications by this tag and id pair.
     */
    private static final String TAG = "com.sytadex.go.launcherex.gowidget.weather.handler.NotifyWeatherHandler";

    /** Runs the main looper in real time until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike NewsTestUtil.waitFor, this gives up silently after 400 × 25 ms, about 10 s. Each
        // call is therefore followed by its own assertion, which turns a timeout into a failure.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Before
    public void freshCities() throws Exception {
        // LocationManager2 is a singleton, so its cities are reset through LocationManager2Test
        // before each test.
        LocationManager2Test.reset();
    }

    @Test
    public void notificationFollowsLoadAndSettings() throws Exception {
        TestServer.get();
        final Application app = RuntimeEnvironment.getApplication();
        final ArrayList<WeatherBean> loaded = new ArrayList<>();
        // Only beans whose city id matches the added city are kept, so broadcasts about other
        // cities don't count as loaded.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (WeatherBean bean : intent.<WeatherBean>getParcelableArrayListExtra(
                        "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list")) {
                    if ("215854".equals(bean.getCityId())) {
                        loaded.add(bean);
                    }
                }
            }
        }, new IntentFilter("com.sytadex.go.weatherapp.weatherwidget.liteaction_send_weather_bean_list"));
        LocationBean city = new LocationBean();
        city.setKey("215854");
        city.setLocalizedName("Testville");
        LocationManager2.getInstance().addLocation(city);
        LocationManager2.getInstance().selectLocation(city);
        waitFor(() -> !loaded.isEmpty());
        assertTrue("weather loaded", !loaded.isEmpty());

        final GoSettingController settings = GoSettingController.getInstance();
        // Item 1 set to 0 gives Celsius, as the "°C" check below confirms, and item 7 set to true
        // turns the notification on. Neither change is applied until commitChanges.
        settings.setSettingItem1(0);
        settings.setSettingItem7(true);
        settings.commitChanges(true);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(TAG, 1) != null);
        Notification notification = shadowOf(nm).getNotification(TAG, 1);
        assertNotNull(notification);
        View view = notification.contentView.apply(app, null);
        // The expected figure is the latest bean's temperature, rounded with
        // TemperatureUtils.round. The Fahrenheit check converts this same rounded value, so both
        // checks start from one number.
        int celsius = TemperatureUtils.round(loaded.get(loaded.size() - 1).mNowBean.getNowTemp(0));
        assertEquals("Testville", text(view, R.id.notify_city));
        assertEquals(String.valueOf(celsius), text(view, R.id.notify_temp));
        assertEquals("°C", text(view, R.id.notify_symbol));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The default of 0 would show up if the tap intent lacked extra_entrance; the intent must
        // carry 5.
        assertEquals(5, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("extra_entrance", 0));

        settings.setSettingItem1(1);
        settings.commitChanges(true);
        // The condition reads the currently posted notification again on every turn, because its
        // content changes after the unit is committed.
        waitFor(() -> "°F".equals(text(shadowOf(nm).getNotification(TAG, 1).contentView.apply(app, null), R.id.notify_symbol)));
        view = shadowOf(nm).getNotification(TAG, 1).contentView.apply(app, null);
        assertEquals(String.valueOf(TemperatureUtils.celsiusToFahrenheit(celsius)), text(view, R.id.notify_temp));

        settings.setSettingItem7(false);
        settings.commitChanges(true);
        // With item 7 off, nothing is left posted under this tag and id.
        waitFor(() -> shadowOf(nm).getNotification(TAG, 1) == null);
        assertNull(shadowOf(nm).getNotification(TAG, 1));
    }
}
