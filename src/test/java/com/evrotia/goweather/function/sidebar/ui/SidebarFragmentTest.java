/*
 * Drives the sidebar fragment on real layouts. One test deletes city tiles in edit mode and checks
 * that the last city is kept. The other moves between the sidebar, a page the sidebar opens and
 * the main screen's city pop-up. setUp obtains the shared test server and resets the location
 * manager's state before each test. The tap and back helpers idle the main looper for a second
 * before and after each action, so animations and fragment transactions finish and the click
 * guard's window has passed before the next action.
 */
package com.evrotia.goweather.function.sidebar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.evrotia.goweather.GOWeatherActivity;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.evrotia.goweather.function.location.ui.LocationSearchFragment;
import com.evrotia.goweather.function.main.ui.WeatherScreens;
import com.evrotia.goweather.function.setting.fragment.MainSettingFragment;
import com.evrotia.goweather.function.sidebar.presenter.SidebarPresenter;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidebarFragmentTest {

    private LocationManager2 manager;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        LocationManager2Test.reset();
        // Read after the reset, so the field holds the instance that the reset leaves in place.
        manager = LocationManager2.getInstance();
    }

    /**
     * Builds a city with only a key and a localized name, which is all these tests need to make a
     * tile.
     */
    private static LocationBean city(String key, String name) {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        return bean;
    }

    @Test
    public void deletesTilesButNeverTheLastCity() {
        // Two cities, so the first delete succeeds and the second runs into the keep-one rule.
        manager.addLocation(city("2002", "Paris"));
        manager.addLocation(city("2003", "Berlin"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        SidebarFragment sidebar = new SidebarFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the presenter
        // below is pointed at it.
        activity.getFragmentManager().beginTransaction().add(R.id.main_left_layout, sidebar).commitNow();
        // A setting change before the cities are loaded has no tiles to redraw.
        SidebarPresenter early = new SidebarPresenter();
        // The presenter is attached, notified and detached before any idle has run, so the setting
        // change reaches the sidebar before its cities are shown. The tile count checked below
        // shows the change left the tiles intact.
        early.attachView(sidebar);
        early.onSettingChanged(1);
        early.detachView();
        // Runs the pending main-thread work, including the fragment's loading of the two cities
        // into tiles.
        shadowOf(Looper.getMainLooper()).idle();

        EditCityScrollComponent component = (EditCityScrollComponent) activity.findViewById(R.id.edit_city);
        LocationLinearLayout tiles = (LocationLinearLayout) activity.findViewById(R.id.city_container);
        assertEquals(2, tiles.getLocationCount());

        // In edit mode a tap deletes the city, after the shrink animation.
        component.setEditMode(true);
        // Taps the second tile. The one-second idle covers the shrink animation before the count
        // is checked in both the view and the manager.
        tiles.getLocationItem(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tiles.getLocationCount());
        assertEquals(1, manager.getLocations().size());

        // The last city stays, with a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second idle before this click gets past the double-tap guard, so the click is
        // handled rather than dropped as a repeat.
        tiles.getLocationItem(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tiles.getLocationCount());
        assertEquals(1, manager.getLocations().size());
        // The toast text is the only sign that the delete was refused rather than never attempted.
        assertEquals(activity.getString(R.string.edit_city_detele_info_one_at_least),
                ShadowToast.getTextOfLatestToast());
    }

    /** Taps a view as a user does, past the double-tap guard. */
    private static void tap(Activity activity, int id) {
        // The first idle lets the guard window from any earlier click run out. The second idle
        // runs the transactions and animations the click starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void back(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Spaced like tap, so consecutive back presses are not treated as a double press.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A page the sidebar opens is in front of it; back on the main screen, the city pop-up opens the search. */
    @Test
    public void sidebarPageShowsInFrontAndBackLeavesTheMainScreenWorking() throws Exception {
        WeatherScreens.selectCity(WeatherScreens.PARIS, "Paris");
        GOWeatherActivity activity = WeatherScreens.startMain();
        FragmentManager fm = activity.getFragmentManager();
        tap(activity, R.id.sidebar_icon);
        SidebarFragment sidebar = (SidebarFragment) fm.findFragmentByTag(SidebarFragment.class.getName());
        tap(activity, R.id.item_settings);
        // Both conditions must hold: a resumed settings page with a sidebar that is still showing
        // would mean the page is not in front.
        assertTrue(fm.findFragmentByTag(MainSettingFragment.class.getName()).isResumed());
        assertTrue(sidebar.isHidden());

        back(activity);
        // The first back press brings back the sidebar; the second removes it and returns to the
        // main screen.
        assertFalse(sidebar.isHidden());
        back(activity);
        assertFalse(sidebar.isAdded());
        tap(activity, R.id.location_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = (RecyclerView) popup.getContentView().findViewById(R.id.recycler_content);
        // The pop-up's list is not laid out by any window in the test, so it is measured and laid
        // out by hand at 1080 by 1920 to create view holders for the lookup below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Clicks the pop-up's last row, which the assertion below shows opens the location search.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag(LocationSearchFragment.class.getName()));
        // Removes the selected city so later tests in the same JVM do not start with it.
        WeatherScreens.forgetCity(WeatherScreens.PARIS);
    }
}
