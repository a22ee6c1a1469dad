/*
 * Tests the city list manager against the local test server. It covers searching, adding,
 * selecting and removing cities; locating through the IP provider after a broadcast; and caching
 * the top-city list. Each test starts from reset(), which uses reflection to clear the database
 * manager's instances, the manager singleton and the app's weather loader, since they survive
 * between tests in one process. Work runs on other threads, so waitFor pumps the main looper and
 * polls until a condition holds. Searches and adds go through a CityPresenter whose callback
 * stores each search result in a one-slot array. Other tests also use reset and waitFor.
 */
package com.evrotia.goweather.function.location.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.TopCityBean;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.function.location.provider.CityQueryCallback;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.persistence.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {

    /**
     * The shared test server. Its log lists each request as host and path, which the tests use to
     * check which services were called and to count requests.
     */
    private LocalServer server;
    /**
     * A one-slot array, so the anonymous callback can store the latest search result. search()
     * clears it and then polls it.
     */
    private final CityListBean[] searchResult = new CityListBean[1];
    private CityPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        // Location and storage permissions are granted first, so the location lookups and the
        // SD-card cache of the top-city list can run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resets before building the presenter, so the presenter and the manager it reaches are
        // made fresh for this test.
        reset();
        presenter = new CityPresenter(app);
        presenter.attachView(new CityQueryCallback() {
            @Override
            public void onCityListResult(ArrayList<TopCityBean> beans) {
            }

            @Override
            public void onCityChanged(LocationBean location) {
            }

            @Override
            public void onSearchResult(String query, CityListBean result) {
                searchResult[0] = result;
            }
        });
    }

    /** A fresh database, city list and weather loader: app singletons outlive a test. */
    public static void reset() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Empties the database manager's static instances map, so no database object from an
        // earlier test is handed out again.
        Field instances = DatabaseManager.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        Field instance = LocationManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the singleton field to null makes the next getInstance build a new manager.
        instance.set(null, null);
        Field loader = AppContext.class.getDeclaredField("weatherLoader");
        loader.setAccessible(true);
        // The old loader is unregistered from the weather manager before it is dropped, so it no
        // longer receives weather events. When no loader exists yet, removeListener is called with
        // null.
        WeatherDataManager.getInstance().removeListener((WeatherDataManager.WeatherListener) loader.get(null));
        loader.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, for up to 20 s (network and database run
     * on their own threads). Its clock moves 1 s each half second, for the providers' time-outs.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 tries with a 20 ms sleep each take about 20 s of real time. On every 25th try the
        // looper's clock jumps 1 s; on the other tries idleFor(0) only runs what is already due.
        // Over the full loop that is 40 s of fake time, enough for timeouts such as the 5 s
        // fused-provider timeout.
        for (int i = 1; i <= 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i % 25 == 0 ? 1000 : 0));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // An AssertionError makes JUnit report a failure rather than an error.
        throw new AssertionError("timed out");
    }

    private CityListBean.CityBean search(String query) throws Exception {
        // Searches closer than one second apart are dropped.
        Thread.sleep(1000);
        // Cleared first, so the wait below cannot return the previous search's result.
        searchResult[0] = null;
        presenter.searchCity(query);
        waitFor(() -> searchResult[0] != null);
        // Returns the first city found. An empty city list makes get(0) throw.
        return searchResult[0].getCities().get(0);
    }

    private List<LocationBean> savedRows(int expected) throws Exception {
        final LocationDao dao = new LocationDao(RuntimeEnvironment.getApplication());
        // Saved rows are written off the main thread, so the count is polled until it matches. The
        // rows are then loaded once more to be returned.
        waitFor(() -> dao.loadLocations().size() == expected);
        return dao.loadLocations();
    }

    @Test
    public void searchAddSelectAndRemoveCities() throws Exception {
        final LocationManager2 manager = LocationManager2.getInstance();
        CityListBean.CityBean paris = search("Par");
        assertEquals("Paris", paris.getCity());
        assertTrue(presenter.addListCity(paris));
        // The search server knows city names only; the autocomplete fallback also matches states.
        CityListBean.CityBean london = search("ngland");
        assertEquals("London", london.getCity());
        assertTrue(presenter.addListCity(london));
        // The weather loader swaps the search server's id for the weather key of its coordinates.
        waitFor(() -> manager.getLocationByKey("2002") != null);

        List<LocationBean> cities = manager.getLocations();
        assertEquals(2, cities.size());
        // The city added last is selected and listed first; time zones are kept in ms.
        assertEquals("London", cities.get(0).getLocalizedName());
        // 3 600 000 ms is one hour.
        assertEquals(3600000, manager.getLocationByKey("2002").getTimeZoneOffset());
        assertEquals(2, savedRows(2).size());
        // Adding a city already in the list is refused with a toast.
        assertFalse(presenter.addListCity(search("ngland")));
        assertNotNull(ShadowToast.getLatestToast());

        // Switching city (the popup's tap) persists the choice and reloads that city's weather.
        final List<String> weather = new ArrayList<>();
        // The listener records every key whose current weather arrives, so the wait below can see
        // that the switch reloads key 2002.
        WeatherDataManager.getInstance().addListener(new WeatherListenerAdapter() {
            @Override
            public void onCurrent(long requestId, String locationKey, ArrayList<CurrentBean> list) {
                weather.add(locationKey);
            }
        });
        presenter.removeCity(manager.getLocationByKey("2002"));
        assertEquals("2002", manager.getSelectedLocation().getKey());
        waitFor(() -> weather.contains("2002"));

        // Removing the other city, key 2001, must leave exactly one city, both in the manager and
        // in the saved rows.
        manager.removeLocation(manager.getLocationByKey("2001"));
        assertEquals(1, manager.getLocations().size());
        assertEquals("2002", savedRows(1).get(0).getKey());

        // A half-hour zone is kept, from the search and from the weather key's lookup: 5.5 h.
        assertTrue(presenter.addListCity(search("Kolk")));
        waitFor(() -> manager.getLocationByKey("2022") != null);
        // 5.5 h × 3 600 000 ms = 19 800 000 ms. A half hour lost by rounding to whole hours would
        // fail this check.
        assertEquals(19800000, manager.getLocationByKey("2022").getTimeZoneOffset());
    }

    @Test
    public void locationRequestBroadcastLocatesThroughTheIpProvider() throws Exception {
        final LocationManager2 manager = LocationManager2.getInstance();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(
                "com.sytadex.go.weatherapp.weatherwidget.liteaction_request_location"));
        // Play services are absent: the fused provider fails or times out after 5 s.
        waitFor(() -> manager.getCurrentLocation() != null);
        // The request log must show the IP provider's host, which proves that this provider did
        // the locating.
        assertTrue(server.log().contains("geoip.example/"));
        // Looked up by the IP's coordinates and applied as the auto city, selected since no
        // other city was.
        LocationBean current = manager.getCurrentLocation();
        assertEquals("2001", current.getKey());
        assertEquals("London", current.getLocalizedName());
        assertTrue(current.isAuto() && current.isSelected());
        // The auto flag is also stored in the saved row, not only kept in memory.
        assertTrue(savedRows(1).get(0).isAuto());
    }

    @Test
    public void topCitiesComeFromTheCacheOnceLoaded() throws Exception {
        // Each callback appends its result, or null on failure, so the tests count completed loads
        // by the list's size.
        final List<ArrayList<TopCityBean>> lists = new ArrayList<>();
        LocationManager2.ResultCallback<ArrayList<TopCityBean>> callback =
                new LocationManager2.ResultCallback<ArrayList<TopCityBean>>() {
                    @Override
                    public void onSuccess(ArrayList<TopCityBean> result) {
                        lists.add(result);
                    }

                    @Override
                    public void onFailure() {
                        lists.add(null);
                    }
                };
        // The first load, with true, reads from the network; its first city must be London.
        LocationManager2.getInstance().loadTopCities(true, callback);
        waitFor(() -> lists.size() == 1);
        assertEquals("London", lists.get(0).get(0).getLocalizedName());

        // A new manager (next start) reads the list from the SD-card cache, not the network.
        reset();
        // The request count is taken before the second load, to show that the cache answered
        // without a server call.
        int requests = server.log().size();
        LocationManager2.getInstance().loadTopCities(false, callback);
        waitFor(() -> lists.size() == 2);
        assertEquals(lists.get(0).size(), lists.get(1).size());
        assertEquals(requests, server.log().size());

        // A damaged cache entry fails once; the next load asks the network again.
        File[] cached = new File(DebugFlags.StoragePaths.locationCachePath).listFiles((dir, name) -> name.startsWith("key_top_citis_"));
        Files.write(cached[0].toPath(), "x".getBytes());
        reset();
        LocationManager2.getInstance().loadTopCities(false, callback);
        waitFor(() -> lists.size() == 3);
        // The damaged entry gives one onFailure, recorded as null.
        assertNull(lists.get(2));
        LocationManager2.getInstance().loadTopCities(false, callback);
        waitFor(() -> lists.size() == 4);
        // The following load succeeds again with London first.
        assertEquals("London", lists.get(3).get(0).getLocalizedName());
    }

    /**
     * Gives every listener method an empty body, so the test overrides only onCurrent.
     */
    private static class WeatherListenerAdapter implements WeatherDataManager.WeatherListener {
        public void onLoadStart(long id, String key) {}
        public void onCurrent(long id, String key, ArrayList<CurrentBean> list) {}
        public void onForecast10Day(long id, String key, Forecast10DayBean bean) {}
        public void onMaps(long id, String key, LocalDataBean.Maps maps) {}
        public void onForecast24h(long id, String key, ArrayList<Forecast24hBean> list) {}
        public void onTips(long id, String key, ArrayList<TipsBean> list) {}
        public void onPast24h(long id, String key, ArrayList<Past24hBean> list) {}
        public void onFinish(long id, String key) {}
        public void onError(long id, String key, int action, int code, Exception e) {}
        public void onEmpty(long id, String key) {}
    }
}
