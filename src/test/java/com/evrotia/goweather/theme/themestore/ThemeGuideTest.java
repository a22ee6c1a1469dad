/*
 * Follows the two theme guide screens in order. The apply guide's add-widget link starts the
 * add-widget guide, and that guide's try-it button starts the home screen. Each step reads the
 * intent Robolectric recorded as started, and the next activity is built from that intent, so the
 * second screen receives exactly what the first one sent.
 */
package com.evrotia.goweather.theme.themestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeGuideTest {

    @Test
    public void theApplyGuideLeadsToTheAddWidgetGuideWhichOpensTheHomeScreen() {
        WidgetApplyThemeGuideActivity apply = Robolectric.buildActivity(WidgetApplyThemeGuideActivity.class).setup().get();
        apply.findViewById(R.id.how_to_add_widget_tv).performClick();
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(AppWidgetGuideActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent, so any extras the first guide added reach the second.
        AppWidgetGuideActivity add = Robolectric.buildActivity(AppWidgetGuideActivity.class, next).setup().get();
        add.findViewById(R.id.try_it_now).performClick();
        Intent home = shadowOf(add).getNextStartedActivity();
        // ACTION_MAIN together with CATEGORY_HOME is the intent that brings up the launcher.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
    }
}
