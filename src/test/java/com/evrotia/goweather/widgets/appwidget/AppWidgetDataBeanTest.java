/*
 * Checks the widget factory on AppWidgetDataBean. Types 1 to 6 each give a different widget class,
 * and type 7 makes createWidget throw IllegalStateException. A single bean is reused, and only its
 * type changes between calls.
 */
package com.evrotia.goweather.widgets.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evrotia.goweather.widgets.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetDataBeanTest {

    /** Each widget type 1 to 6 makes its own widget class; any other type is refused. */
    @Test
    public void createWidgetByType() {
        // Ordered by type, so type n is compared with expected[n - 1]; for example, type 4 is
        // compared with expected[3], TypeFourWidget.
        Class<?>[] expected = {ClockStyleWidget.class, DualClockWidget.class, SingleCityWidget.class,
                TypeFourWidget.class, FullWidget.class, TypeSixWidget.class};
        AppWidgetDataBean bean = new AppWidgetDataBean(RuntimeEnvironment.getApplication(), 7);
        for (int type = 1; type <= 6; type++) {
            bean.setWidgetType(type);
            Widget widget = bean.createWidget();
            assertEquals(expected[type - 1], widget.getClass());
        }
        bean.setWidgetType(7);
        try {
            bean.createWidget();
            // Reached only if no exception was thrown for type 7.
            fail();
        } catch (IllegalStateException expectedError) {
            // no widget for an unknown type
        }
    }
}
