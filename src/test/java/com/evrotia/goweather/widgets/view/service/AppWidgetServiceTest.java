/*
 * Drives the app widget service under Robolectric with the test server running. A placed widget
 * fills with the selected city's loaded weather, and the theme preview matches it. A time tick
 * redraws the clock, and a newly selected city appears on the widget. Clicks on time, refresh and
 * settings launch the expected activity or service. Location and setting singletons live for the
 * whole process, so freshCities calls LocationManager2Test.reset() before each test. startServices
 * plays the system's part by handing queued service starts back to the one service instance the
 * test built.
 */
package com.evrotia.goweather.widgets.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.theme.themeconfig.WidgetPreviewPresenter;
import com.evrotia.goweather.theme.themeconfig.WidgetThemeActivity;
import com.evrotia.goweather.theme.themestore.ThemeStoreActivity;
import com.evrotia.goweather.widgets.appwidget.AppWidgetDataBean;
import com.evrotia.goweather.widgets.view.WidgetProvider;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.FixMethodOrder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import localserver.WidgetHost;

// The widget data centers live for the process, so the weather test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AppWidgetServiceTest {

    /** Runs the main looper in real time until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At 25 ms a pass, 400 passes give the 10 s ceiling. The loop ends quietly on timeout, so
        // callers assert afterwards. Idling the main looper on each pass delivers broadcasts and
        // posted work, and the sleep gives real background threads time to finish.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static CharSequence text(View view, int id) {
        // The cast is unchecked, so the id must name a TextView in the inflated view, or the test
        // ends with a ClassCastException.
        return ((TextView) view.findViewById(id)).getText();
    }

    /** The system's part: services the app starts are created and started. */
    private static void startServices(Application app, AppWidgetService service) {
        Intent intent;
        // Drains the whole started-service queue. Intents for other components are consumed and
        // dropped. onStartCommand runs on the existing instance rather than a new one, so the
        // service under test keeps its state.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && AppWidgetService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    @Before
    public void freshCities() throws Exception {
        LocationManager2Test.reset();
    }

    @Test
    public void placedWidgetShowsLoadedWeatherAndTicks() throws Exception {
        // The returned server is not kept here. The call is made before anything loads weather.
        TestServer.get();
        final Application app = RuntimeEnvironment.getApplication();
        final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places a ClockStyle widget with the appwidget_clock_42 layout and returns its id, which
        // every later getViewFor lookup uses.
        final int id = widgets.createWidget(WidgetProvider.ClockStyle.class, R.layout.appwidget_clock_42);
        AppWidgetService service = Robolectric.setupService(AppWidgetService.class);
        final ArrayList<WeatherBean> loaded = new ArrayList<>();
        // Collects every weather list the app broadcasts, in arrival order, so the test can wait
        // first for any load and later for a given city id. The receiver runs on the main looper,
        // so beans arrive only while the looper is idled, for example inside waitFor.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (WeatherBean bean : intent.<WeatherBean>getParcelableArrayListExtra(
                        "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list")) {
                    loaded.add(bean);
                }
            }
        }, new IntentFilter("com.sytadex.go.weatherapp.weatherwidget.liteaction_send_weather_bean_list"));
        // The setting is committed before the city is added, so the load that addLocation and
        // selectLocation start already sees it.
        GoSettingController.getInstance().setSettingItem1(0);
        GoSettingController.getInstance().commitChanges(true);
        LocationBean city = new LocationBean();
        city.setKey("349727");
        city.setLocalizedName("Widgetown");
        LocationManager2.getInstance().addLocation(city);
        LocationManager2.getInstance().selectLocation(city);
        // The widget is read only after at least one weather list has arrived.
        waitFor(() -> !loaded.isEmpty());
        View view = widgets.getViewFor(id);
        assertEquals("Widgetown", text(view, R.id.widget_city).toString());
        // Whole degrees as the app's own screens cast them.
        assertEquals((int) loaded.get(loaded.size() - 1).mNowBean.getNowTemp(0) + "°C", text(view, R.id.widget_now_temp).toString());

        // The theme screens' preview shows the same views.
        final RemoteViews[] preview = new RemoteViews[1];
        WidgetPreviewPresenter presenter = new WidgetPreviewPresenter(app);
        presenter.setViewCallback((isReRender, views) -> preview[0] = views);
        // A fresh data bean with id 0 and widget type 1 must make the preview choose
        // appwidget_clock_42, the same layout as the placed ClockStyle widget.
        AppWidgetDataBean previewBean = new AppWidgetDataBean(app, 0);
        previewBean.setWidgetType(1);
        presenter.bindWidgetData(previewBean);
        // Inflates the preview's RemoteViews with no parent, giving a standalone view to compare
        // against the placed widget's text.
        View shown = preview[0].apply(app, null);
        assertEquals(R.layout.appwidget_clock_42, preview[0].getLayoutId());
        assertEquals(text(view, R.id.widget_now_temp), text(shown, R.id.widget_now_temp));
        presenter.onDestroy();

        // The clock moves on by an hour; the minute tick redraws it.
        String before = widgets.getViewFor(id).findViewById(R.id.widget_time_hour_0).getContentDescription().toString();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Switches to a zone with a different raw offset: Tokyo, unless the current zone is
            // already at +9 h (9 × 3600000 ms), in which case London. A UTC run, for example,
            // moves to Tokyo and the local hour shifts by 9.
            TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 9 * 3600000 ? "Europe/London" : "Asia/Tokyo"));
            // Changing the zone alone does not redraw; the widget still shows the old hour.
            assertEquals(before, widgets.getViewFor(id).findViewById(R.id.widget_time_hour_0).getContentDescription().toString());
            // The tick is delivered on idle. Any service start it causes is then run by
            // startServices before the hour is read again.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            startServices(app, service);
            String after = widgets.getViewFor(id).findViewById(R.id.widget_time_hour_0).getContentDescription().toString();
            assertFalse(before.equals(after));
        } finally {
            // Restored in finally, so later tests in the same JVM get the original zone even when
            // an assertion fails.
            TimeZone.setDefault(zone);
        }

        // Another city, selected in the app: the widget shows it without waiting for the tick.
        LocationBean other = new LocationBean();
        other.setKey("2002");
        other.setLocalizedName("Paris");
        LocationManager2.getInstance().addLocation(other);
        // Waits until a broadcast list holds city 2002 before selecting it, so the widget has that
        // city's weather to draw once it is selected.
        waitFor(() -> loaded.stream().anyMatch(bean -> "2002".equals(bean.getCityId())));
        LocationManager2.getInstance().selectLocation(other);
        // Runs the service starts that the selection queued, so the widget redraws without waiting
        // for a minute tick.
        startServices(app, service);
        waitFor(() -> "Paris".equals(text(widgets.getViewFor(id), R.id.widget_city).toString()));
        // waitFor never fails on its own, so the check is repeated as an assertion.
        assertEquals("Paris", text(widgets.getViewFor(id), R.id.widget_city).toString());
    }

    /** Time opens the bound clock app, or the list to bind one; refresh goes to the service. */
    @Test
    public void widgetClicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.DualClock.class, R.layout.appwidget_clock_41);
        AppWidgetService service = Robolectric.setupService(AppWidgetService.class);
        // Renders the widgets directly, so the placed view carries click handling before
        // performClick.
        service.updateWidgets();
        widgets.getViewFor(id).findViewById(R.id.widget_time).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // With no clock app bound yet, clicking the time opens the app list, with the extra set to
        // 2.
        assertEquals("com.evrotia.goweather.ui.AppListActivity", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("calendar_clock_binding_app", 0));

        // The value is package#activity, and the next time click must start exactly that activity
        // class.
        GoSettingController.getInstance().setSettingItem25("com.example.clock#com.example.clock.Main");
        GoSettingController.getInstance().commitChanges(true);
        service.updateWidgets();
        widgets.getViewFor(id).findViewById(R.id.widget_time).performClick();
        assertEquals("com.example.clock.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Clears earlier starts, so the next started service comes from the refresh click.
        shadowOf(app).clearStartedServices();
        widgets.getViewFor(id).findViewById(R.id.widget_refresh).performClick();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(AppWidgetService.ACTION_REFRESH, refresh.getAction());
        // The refresh intent carries this widget's id.
        assertTrue(refresh.getIntExtra(AppWidgetService.EXTRA_WIDGET_ID, 0) == id);
    }

    /** Settings opens the widget theme screen: the widget's preview above the themes, whose last row opens the store. */
    @Test
    public void settingsOpensTheWidgetThemeScreen() throws Exception {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is placed through WidgetHost, and its id still resolves through the shadow
        // manager for getViewFor.
        int id = WidgetHost.createWidget(WidgetProvider.DualClock.class, R.layout.appwidget_clock_41);
        Robolectric.setupService(AppWidgetService.class).updateWidgets();
        widgets.getViewFor(id).findViewById(R.id.widget_settings).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The intent captured from the settings click is the one the screen is built with.
        WidgetThemeActivity screen = Robolectric.buildActivity(WidgetThemeActivity.class, open).setup().get();
        // The preview container's first child must be a host view bound to the same widget id.
        AppWidgetHostView preview = (AppWidgetHostView) ((ViewGroup) screen.findViewById(R.id.fragment_widget_preview)).getChildAt(0);
        assertEquals(id, preview.getAppWidgetId());
        assertTrue(preview.findViewById(R.id.widget_time) != null);

        ListView list = screen.findViewById(R.id.theme_list_view);
        // The theme list becomes visible only after its data loads, hence the wait.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // three widget themes and the "more" row
        assertEquals(4, list.getAdapter().getCount());
        // Position 3 is the last row, the "more" row, which must start the store.
        list.performItemClick(null, 3, 0);
        assertEquals(ThemeStoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
