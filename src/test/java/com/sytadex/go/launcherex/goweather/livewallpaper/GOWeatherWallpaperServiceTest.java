/*
 * Runs the live wallpaper engine through WidgetHost.Wallpaper with the test server running, and
 * inspects the service's private renderers through reflection. A loaded city produces a scene and
 * a °C overlay text, and frames keep coming while the wallpaper is visible. A background update
 * fades in a new scene, a newly selected city reaches the overlay, and hiding the wallpaper stops
 * the drawing. field reads private fields by name, so renaming them in the service breaks the test
 * at run time, not at compile time.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.module.LocationManager2Test;
import com.evrotia.goweather.function.setting.module.GoSettingController;

import localserver.WidgetHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Native graphics mode gives the renderers a real Canvas implementation to draw on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GOWeatherWallpaperServiceTest {

    /** Runs the main looper in real time until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 passes of 25 ms give the 10 s limit, and a timeout does not fail the test by itself.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class and not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void freshCities() throws Exception {
        LocationManager2Test.reset();
    }

    /** The wallpaper of a loaded city: its scene and overlay; a new scene fades in; hidden, it stops. */
    @Test
    public void engineDrawsCitySceneFadesAndStops() throws Exception {
        TestServer.get();
        GoSettingController.getInstance().setSettingItem1(0);
        GoSettingController.getInstance().commitChanges(true);
        LocationBean city = new LocationBean();
        city.setKey("178087");
        city.setLocalizedName("Wallton");
        LocationManager2.getInstance().addLocation(city);
        LocationManager2.getInstance().selectLocation(city);

        // Builds a 480 by 800 wallpaper surface and makes it visible before the renderers are
        // read.
        final WidgetHost.Wallpaper wallpaper = new WidgetHost.Wallpaper(480, 800);
        wallpaper.setVisible(true);
        final TransitionRenderer transition = (TransitionRenderer) field(wallpaper.service, "transitionRenderer");
        final OverlayRenderer overlay = (OverlayRenderer) field(wallpaper.service, "overlayRenderer");
        waitFor(() -> transition.getCurrentItem() != null && overlay.getWeatherText().contains("°C"));
        Layer scene = transition.getCurrentItem();
        assertNotNull(scene);
        // Expects an optional minus sign, whole degrees, °C, two spaces, then text, as in "-3°C
        // Cloudy".
        assertTrue(overlay.getWeatherText(), overlay.getWeatherText().matches("-?\\d+°C  \\S.*"));

        // Visible and animated, the engine draws about every 25 ms.
        int frames = wallpaper.frames;
        wallpaper.run(500);
        // 500 ms at about 25 ms a frame would give about 20 frames; requiring only 5 leaves room
        // for a slow machine.
        assertTrue(wallpaper.frames - frames >= 5);

        // A new scene fades in over 8 drawn frames, then replaces the old one.
        WeatherDataManager data = (WeatherDataManager) field(wallpaper.service, "weatherDataManager");
        // Picks 5 or 7, whichever differs from the current type, so the update is a real change; a
        // current type of 7 gives 5.
        int other = data.getWeatherType().getType() == 7 ? 5 : 7;
        wallpaper.service.onBackgroundUpdate(other, false, true);
        // Right after the update the old scene is still current, because only drawn frames advance
        // the fade.
        assertSame(scene, transition.getCurrentItem());
        wallpaper.run(500);
        assertNotSame(scene, transition.getCurrentItem());

        // The app selects another city: the wallpaper draws its weather.
        LocationBean paris = new LocationBean();
        paris.setKey("2002");
        paris.setLocalizedName("Paris");
        LocationManager2.getInstance().addLocation(paris);
        LocationManager2.getInstance().selectLocation(paris);
        // mCity is read again through reflection on each poll.
        waitFor(() -> "Paris".equals(field(overlay, "mCity")));
        assertEquals("Paris", field(overlay, "mCity"));

        // Hidden, it stops drawing.
        wallpaper.setVisible(false);
        // A short run first lets frames already in flight finish, and only then is the count
        // taken.
        wallpaper.run(100);
        frames = wallpaper.frames;
        wallpaper.run(1000);
        assertEquals(frames, wallpaper.frames);
    }
}
