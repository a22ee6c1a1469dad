package com.evrotia.goweather.function.sidebar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SidebarFragmentTest {

    private LocationManager2 manager;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        LocationManager2Test.reset();
        manager = LocationManager2.getInstance();
    }

    private static LocationBean city(String key, String name) {
        LocationBean bean = new LocationBean();
        bean.setKey(key);
        bean.setLocalizedName(name);
        return bean;
    }

    @Test
    public void deletesTilesButNeverTheLastCity() {
        manager.addLocation(city("2002", "Paris"));
        manager.addLocation(city("2003", "Berlin"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        SidebarFragment sidebar = new SidebarFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.main_left_layout, sidebar).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        EditCityScrollComponent component = (EditCityScrollComponent) activity.findViewById(R.id.edit_city);
        LocationLinearLayout tiles = (LocationLinearLayout) activity.findViewById(R.id.city_container);
        assertEquals(2, tiles.getLocationCount());

        // In edit mode a tap deletes the city, after the shrink animation.
        component.setEditMode(true);
        tiles.getLocationItem(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tiles.getLocationCount());
        assertEquals(1, manager.getLocations().size());

        // The last city stays, with a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tiles.getLocationItem(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tiles.getLocationCount());
        assertEquals(1, manager.getLocations().size());
        assertEquals(activity.getString(R.string.edit_city_detele_info_one_at_least),
                ShadowToast.getTextOfLatestToast());
    }
}
