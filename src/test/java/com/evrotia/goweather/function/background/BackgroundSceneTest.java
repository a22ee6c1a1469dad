/*
 * Checks that two scene scripts turn into layer trees shaped by the scripts, and that a view
 * running the sunny scene draws frames that change over time. The reader's bean goes to the
 * drawer. The drawer's layer is then either inspected through its private children list or handed
 * to the view, which is started and drawn twice with a fake clock advance in between. The view is
 * measured and laid out and given its layer before onStart and the first draw, so it has a size
 * and something to animate.
 */
package com.evrotia.goweather.function.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.evrotia.goweather.animation.BitmapContainer;
import com.evrotia.goweather.animation.BitmapLayer;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.animation.MatrixLayer;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.bean.BackgroundReader;
import com.evrotia.goweather.function.background.config.BackgroundDrawer;
import com.evrotia.goweather.function.background.ui.DynamicBackgroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundSceneTest {

    /**
     * Reads the named scene with a null second argument. If the reader returns nothing, the test
     * fails at once with the key as message, rather than with a NullPointerException further on.
     */
    private BackgroundBean read(String key) {
        BackgroundBean bean = new BackgroundReader(RuntimeEnvironment.getApplication()).read(key, null);
        assertNotNull(key, bean);
        return bean;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Layer> children(Layer group) throws Exception {
        // Reads the group's private children list by reflection, because the test checks how many
        // children there are and their types. Renaming that field makes this throw
        // NoSuchFieldException, and passing a layer that is not a ComponentGroup makes the get
        // fail.
        Field f = com.evrotia.goweather.animation.ComponentGroup.class.getDeclaredField("children");
        f.setAccessible(true);
        return (ArrayList<Layer>) f.get(group);
    }

    @Test
    public void sunnyDayAndRainyNightBuildTheLayersTheirScriptsName() throws Exception {
        BackgroundBean sunny = read("dynamicbg_sunny_day");
        BackgroundBean rain = read("dynamicbg_rain_night");
        assertEquals("dynamicbg_bg_sunny_day", sunny.getBackgroundImage().getImageName());
        assertEquals("dynamicbg_bg_rain_night", rain.getBackgroundImage().getImageName());

        BackgroundDrawer drawer = new BackgroundDrawer(RuntimeEnvironment.getApplication());
        // Both scenes are built for the same 480 by 800 size. Each tree must have as many children
        // as its script has elements, one layer per element.
        Layer sunnyLayer = drawer.createLayer(sunny, 480, 800);
        Layer rainLayer = drawer.createLayer(rain, 480, 800);
        assertTrue(sunnyLayer instanceof BitmapContainer);
        ArrayList<Layer> sunnyChildren = children(sunnyLayer);
        ArrayList<Layer> rainChildren = children(rainLayer);
        assertEquals(sunny.getElementCount(), sunnyChildren.size());
        assertEquals(rain.getElementCount(), rainChildren.size());
        // Every child of the sunny scene must be a matrix layer.
        for (Layer l : sunnyChildren) {
            assertTrue(l instanceof MatrixLayer);
        }
        // In the rainy scene only the first child is checked, and it must be a plain bitmap layer.
        assertTrue(rainChildren.get(0) instanceof BitmapLayer);
    }

    @Test
    public void aDrawnFrameDiffersFromTheNext() {
        DynamicBackgroundView view = new DynamicBackgroundView(RuntimeEnvironment.getApplication());
        // Measure and layout give the view its 240 by 400 size before it draws. The layer is built
        // for the same size, so it covers the whole view.
        view.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 240, 400);
        view.setLayer(new BackgroundDrawer(RuntimeEnvironment.getApplication())
                .createLayer(read("dynamicbg_sunny_day"), 240, 400), true);
        view.onStart();

        Bitmap first = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(first));
        // Moving the Robolectric clock on by 1.5 s between the two draws lets the animation
        // advance, so the two bitmaps must differ.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        Bitmap second = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(second));

        assertFalse(first.sameAs(second));
        // the blue sky of the scene fills the view
        int sky = first.getPixel(5, 395);
        // The pixel near the bottom-left corner, at (5, 395), must be opaque, strongly blue and
        // weak in red.
        assertTrue(Color.alpha(sky) == 255 && Color.blue(sky) > 200 && Color.red(sky) < 100);
    }
}
