/*
 * Runs the add-city screen in a bare activity against the local server. The screen shows the
 * popular cities and the city located by IP. A tap and a dialog make that location the selected
 * auto city, and typed text searches for a city that is then added. The test uses
 * LocationManager2Test's reset and waitFor, so singletons start fresh and background work is
 * pumped through the main looper. The fragment is added with commitNow into the main layout after
 * the activity's content view is set, so its views can be found by id straight away.
 */
package com.evrotia.goweather.function.location.ui;

import static com.evrotia.goweather.function.location.module.LocationManager2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class LocationSearchFragmentTest {

    @Test
    public void addLocationScreen() throws Exception {
        TestServer.get();
        // Reset comes before getInstance, so the manager kept here is the fresh one the screen
        // also uses.
        LocationManager2Test.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LocationManager2 manager = LocationManager2.getInstance();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        LocationSearchFragment screen = new LocationSearchFragment();
        Bundle args = new Bundle();
        args.putString("entrance", "1");
        screen.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views exist before
        // findViewById below.
        activity.getFragmentManager().beginTransaction().add(R.id.main_layout, screen).commitNow();

        // Popular cities, and the current-city row locating through the IP provider.
        final ListView popular = (ListView) activity.findViewById(R.id.add_city_popular_list);
        final TextView located = (TextView) activity.findViewById(R.id.current_location_label);
        // Waits for the popular list's adapter and for the location label, which only shows London
        // once the IP lookup has finished.
        waitFor(() -> popular.getAdapter() != null && located.getText().toString().startsWith("London"));
        // The popular list must hold 22 rows.
        assertEquals(22, popular.getAdapter().getCount());

        // Tapping the located row asks to follow the location and makes it the selected auto city.
        activity.findViewById(R.id.current_location_label_layout).performClick();
        // The latest dialog is the one the tap opened. Its button confirms following the location.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals("2001", manager.getSelectedLocation().getKey());
        assertTrue(manager.getSelectedLocation().isAuto());

        // Typing three letters searches; tapping a result adds and selects that city.
        ((EditText) activity.findViewById(R.id.add_city_search_input)).setText("Par");
        final ListView results = (ListView) activity.findViewById(R.id.add_city_list);
        // The search answers off the main thread, so the wait polls until at least two rows are
        // listed.
        waitFor(() -> results.getAdapter().getCount() >= 2);
        // Clicks the first row, using a view freshly made by the adapter, since the list may not
        // have laid out its children.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Runs what the click posted to the main looper, so the add and the selection have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paris", manager.getSelectedLocation().getLocalizedName());
        assertEquals(2, manager.getLocations().size());
    }
}
