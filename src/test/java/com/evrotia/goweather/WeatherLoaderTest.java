package com.evrotia.goweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.notification.WeatherNotificationManager;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.persistence.DatabaseManager;
import com.evrotia.goweather.pref.PrefManager;

import localserver.LocalServer;
import localserver.WeatherApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * WeatherLoader loading the saved cities from the local server, as the main activity starts it.
 * Each test uses its own city keys: the disk cache folder outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLoaderTest {
    private static final String ACTION = "com.sytadex.go.weatherapp.weatherwidget.liteaction_send_weather_bean_list";
    private final List<Integer> mStates = Collections.synchronizedList(new ArrayList<Integer>());
    private Application mApp;
    private LocalServer mServer;

    /** The statics this test replaces, put back afterwards for the tests that follow. */
    private static final Object[][] STATICS = {{AppContext.class, "application"}, {AppContext.class, "weatherLoader"},
            {LocationManager2.class, "instance"}, {WeatherDataManager.class, "instance"},
            {ScheduleTaskManager.class, "instance"}, {WeatherNotificationManager.class, "instance"},
            {ConfigManager.class, "sInstance"}};
    private final Object[] mSaved = new Object[STATICS.length];
    private java.util.Map<Object, Object> mSavedDatabases;

    @Before
    public void setUp() {
        for (int i = 0; i < STATICS.length; i++) {
            mSaved[i] = ReflectionHelpers.getStaticField((Class<?>) STATICS[i][0], (String) STATICS[i][1]);
        }
        mSavedDatabases = new java.util.HashMap<>(ReflectionHelpers.<java.util.Map<Object, Object>>getStaticField(
                DatabaseManager.class, "instances"));
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestServer.get();
        // The app's singletons outlive a test; they start again with this test's application.
        ReflectionHelpers.setStaticField(AppContext.class, "application", mApp);
        resetDatabase();
        resetSingletons();
        // The scheduled 20-minute refresh is not due, so it stays out of these loads (the looper
        // clock runs ahead while WeatherLoader polls).
        PrefManager.getInstance().putLong("key_weather_data_last_refresh_time",
                System.currentTimeMillis() + 24 * 3600 * 1000L).commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PrefManager.getInstance().putLong("key_weather_data_last_refresh_time", 0).commit();
        resetDatabase();
        ReflectionHelpers.<java.util.Map<Object, Object>>getStaticField(DatabaseManager.class, "instances")
                .putAll(mSavedDatabases);
        for (int i = 0; i < STATICS.length; i++) {
            ReflectionHelpers.setStaticField((Class<?>) STATICS[i][0], (String) STATICS[i][1], mSaved[i]);
        }
    }

    private static void resetDatabase() {
        DatabaseManager.closeInstance("weather.db");
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(DatabaseManager.class, "instances").clear();
    }

    private static void resetSingletons() {
        for (int i = 1; i < STATICS.length; i++) {
            ReflectionHelpers.setStaticField((Class<?>) STATICS[i][0], (String) STATICS[i][1], null);
        }
    }

    @Subscribe
    public void onLoadState(WeatherLoader.LoadStateEvent event) {
        mStates.add(event.type);
    }

    /** Saves cities in the city table, as an earlier run left them. */
    private void saveCities(String... keys) throws Exception {
        Object dao = ReflectionHelpers.callConstructor(
                Class.forName("com.evrotia.goweather.function.location.module.LocationDao"),
                ClassParameter.from(android.content.Context.class, mApp));
        for (String key : keys) {
            LocationBean bean = new LocationBean();
            bean.setKey(key);
            bean.setLocalizedName("City " + key);
            ReflectionHelpers.callInstanceMethod(dao, "insertLocation", ClassParameter.from(LocationBean.class, bean));
        }
        // inserts are queued on the database's own thread
        await(() -> ReflectionHelpers.<List<?>>callInstanceMethod(dao, "loadLocations").size() == keys.length);
    }

    /** Runs the main looper, with the clock moving on for the delayed retries, until done. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    private List<Intent> beanBroadcasts() {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (ACTION.equals(intent.getAction())) {
                out.add(intent);
            }
        }
        return out;
    }

    private static List<String> cityIds(Intent broadcast) {
        List<String> ids = new ArrayList<>();
        ArrayList<WeatherBean> beans = broadcast.getExtras().getParcelableArrayList(
                "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list");
        for (WeatherBean bean : beans) {
            ids.add(bean.getCityId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Requests for the local bundle, the 24 h, the past 24 h and the tips of a key (not its alerts, which keep no memory cache). */
    private int weatherRequests(int from, String key) {
        int n = 0;
        for (String path : mServer.log().subList(from, mServer.log().size())) {
            if (path.startsWith("api.accuweather.com/") && path.contains("/" + key)
                    && !path.contains("/locations/") && !path.contains("/alerts/")) {
                n++;
            }
        }
        return n;
    }

    private int localRequests(String key) {
        return Collections.frequency(mServer.log(), "api.accuweather.com/localweather/v1/" + key);
    }

    @Test
    public void startLoadsEverySavedCityFromTheServer() throws Exception {
        saveCities("2001", "2012");
        int before = mServer.log().size();

        AppContext.getWeatherLoader().refresh();
        await(() -> mStates.contains(2));

        assertEquals(Arrays.asList(0, 1, 2), mStates);
        List<Intent> sent = beanBroadcasts();
        assertEquals(1, sent.size());
        assertEquals(Arrays.asList("2001", "2012"), cityIds(sent.get(0)));
        WeatherBean london = sent.get(0).getExtras().<WeatherBean>getParcelableArrayList(
                "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list").get(0);
        assertEquals("City " + london.getCityId(), london.getCityName());
        // local bundle, 24 h, past 24 h and tips for each city
        await(() -> weatherRequests(before, "2001") == 4 && weatherRequests(before, "2012") == 4);
    }

    @Test
    public void failedRequestIsRetriedAndTheLoadRecovers() throws Exception {
        saveCities("2003", "2009");
        WeatherApi.failLocalOnce = "2003";

        AppContext.getWeatherLoader().refresh();
        await(() -> mStates.contains(2));

        // the failed local bundle was asked once more, and both cities still come out whole
        assertEquals(2, localRequests("2003"));
        assertEquals(Arrays.asList(0, 1, 2), mStates);
        assertEquals(Arrays.asList("2003", "2009"), cityIds(beanBroadcasts().get(0)));
    }

    @Test
    public void secondLoadIsServedFromTheCaches() throws Exception {
        saveCities("2005", "2015");
        int before = mServer.log().size();
        WeatherLoader loader = AppContext.getWeatherLoader();
        loader.refresh();
        await(() -> mStates.contains(2) && weatherRequests(before, "2005") == 4 && weatherRequests(before, "2015") == 4);

        // memory: a later load in the same run, with the disk cache moved away
        File dir = new File(DebugFlags.StoragePaths.weatherInfoCachePath);
        File aside = new File(dir.getPath() + "_aside");
        assertTrue(dir.renameTo(aside));
        mStates.clear();
        loader.requestRefresh(false, false);
        await(() -> beanBroadcasts().size() == 2 && mStates.contains(2));
        assertEquals(Arrays.asList("2005", "2015"), cityIds(beanBroadcasts().get(1)));
        putBack(aside, dir);

        // disk: the first load after a restart
        resetSingletons();
        mStates.clear();
        AppContext.getWeatherLoader().refresh();
        await(() -> beanBroadcasts().size() == 3 && mStates.contains(2));
        assertEquals(Arrays.asList("2005", "2015"), cityIds(beanBroadcasts().get(2)));
        assertEquals(1, localRequests("2005"));
        assertEquals(1, localRequests("2015"));

        // memory again: what the restart read from disk serves the next load
        assertTrue(dir.renameTo(aside));
        mStates.clear();
        AppContext.getWeatherLoader().requestRefresh(false, false);
        await(() -> beanBroadcasts().size() == 4 && mStates.contains(2));
        putBack(aside, dir);
        assertEquals(Arrays.asList("2005", "2015"), cityIds(beanBroadcasts().get(3)));
        assertEquals(4, weatherRequests(before, "2005"));
        assertEquals(4, weatherRequests(before, "2015"));
    }

    /** Puts the moved cache folder back. The alerts, which keep no memory cache, were fetched again into a new folder. */
    private static void putBack(File aside, File dir) {
        File[] fetched = dir.listFiles();
        for (int i = 0; fetched != null && i < fetched.length; i++) {
            fetched[i].delete();
        }
        dir.delete();
        assertTrue(aside.renameTo(dir));
    }

    @Test
    public void forcedRefreshesWithinTenMinutesLoadFromCache() throws Exception {
        saveCities("2007");
        int before = mServer.log().size();
        WeatherLoader loader = AppContext.getWeatherLoader();
        loader.requestRefresh(true, true);
        await(() -> mStates.contains(2) && weatherRequests(before, "2007") == 4);

        mStates.clear();
        loader.requestRefresh(true, true);
        await(() -> mStates.contains(2));
        assertEquals(1, localRequests("2007"));

        // An empty answer leaves the saved bundle as it was.
        File saved = new File(DebugFlags.StoragePaths.weatherInfoCachePath, "2007_local");
        long length = saved.length();
        assertTrue(length > 0);
        WeatherApi.emptyLocalOnce = "2007";
        mStates.clear();
        loader.requestRefresh(true, false);
        await(() -> mStates.contains(2) && localRequests("2007") == 2);
        Thread.sleep(500);
        assertEquals(length, saved.length());
    }
}
