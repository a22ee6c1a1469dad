/*
 * Drives WeatherMapFragment inside a bare Robolectric activity against the shared TestServer. The
 * first test changes the shadow connectivity state to show the no-network overlay and then clear
 * it through a connectivity broadcast. The second test selects a city and lets the map open in
 * radar mode. It polls the main looper until the server has served that city's radar picture and
 * the picture is shown, then switches to satellite mode. Both tests use the open helper, which
 * attaches the fragment and flushes the main looper so the fragment's view exists before any
 * assertion.
 */
package com.evrotia.goweather.function.map.view;

import localserver.MapStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.pref.PrefManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapFragmentTest {

    /**
     * Runs pending transactions synchronously so getView is non-null on return. The visible hint
     * is set after the fragment is attached and the looper is then idled, so work posted in
     * response to the hint has run.
     */
    private static WeatherMapFragment open(Activity activity) {
        WeatherMapFragment fragment = new WeatherMapFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void noNetworkOverlayShowsOfflineAndGoesOnReconnect() {
        // Called only to make sure the shared server is running before the fragment sends any
        // request; the returned server isn't needed in this test.
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at layout time, the overlay starts visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherMapFragment fragment = open(activity);
        View overlay = fragment.getView().findViewById(R.id.rl_not_network);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow alone changes nothing on screen; the broadcast makes the fragment
        // react, and idling the looper delivers the broadcast on the main thread.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void radarModeShowsTheSelectedCitysRadarImage() throws Exception {
        LocalServer server = TestServer.get();
        LocationBean city = new LocationBean();
        city.setKey("2001");
        city.setLatitude(51.5);
        city.setLongitude(-0.12);
        // The city is both added and selected, so the fragment's current location carries the key
        // "2001" that the fetched image path must end with.
        LocationManager2.getInstance().addLocation(city);
        LocationManager2.getInstance().selectLocation(city);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherMapFragment fragment = open(activity);
        Fragment map = fragment.getChildFragmentManager().findFragmentById(R.id.map);
        MapStandIn.makeReady(map);
        // The map is on, so both mode buttons draw enabled.
        assertTrue(fragment.getView().findViewById(R.id.tab_radar).isEnabled());
        assertTrue(fragment.getView().findViewById(R.id.tab_satellite).isEnabled());
        // Right after opening, the saved map type is 2; the satellite tab later writes 3 under the
        // same key.
        assertEquals(2, PrefManager.getInstance().getInt("key_maps_select_type", 0));

        // The radar page is found through the activity's fragment manager, using its class name as
        // the tag, not among the child fragments.
        RadarMapFragment radar = (RadarMapFragment) activity.getFragmentManager()
                .findFragmentByTag(RadarMapFragment.class.getName());
        assertNotNull(radar);
        // The city's next weather refresh brings the radar picture's URL.
        WeatherDataManager.getInstance().refreshLocalData(System.currentTimeMillis(), "2001", false, true);
        final PhotoView photo = (PhotoView) radar.getView().findViewById(R.id.radar_map_iv);
        // The image arrives from a request made off the main thread, so the loop idles the looper
        // and sleeps in 20 ms steps for up to 10 s. The assertion after the loop turns a timeout
        // into a failure.
        long end = System.currentTimeMillis() + 10000;
        while (photo.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        boolean served = false;
        // The server log records each requested path; a path ending in the city's key shows the
        // picture was fetched for this city.
        for (String path : server.log()) {
            served |= path.endsWith("/2001.png");
        }
        assertTrue(served);

        // Satellite mode hides the radar picture and is saved.
        fragment.getView().findViewById(R.id.tab_satellite_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PrefManager.getInstance().getInt("key_maps_select_type", 0));
        // The same radar reference is still valid and reports hidden, so the mode switch hides the
        // fragment rather than removing it.
        assertTrue(radar.isHidden());
    }
}
