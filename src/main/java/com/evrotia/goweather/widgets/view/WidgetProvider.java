package com.evrotia.goweather.widgets.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.evrotia.goweather.widgets.view.service.AppWidgetService;

/**
 * The launcher's entry for each widget type; the nested class names the type (1 to 6, as in
 * AppWidgetDataBean.createWidget). Drawing is left to AppWidgetService.
 */
public class WidgetProvider extends AppWidgetProvider {

    /** Provider of widget type i + 1. */
    public static final Class<?>[] TYPES = {ClockStyle.class, DualClock.class, SingleCity.class,
            TypeFour.class, Full.class, TypeSix.class};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetService.startService(context);
    }

    public static class ClockStyle extends WidgetProvider {
    }

    public static class DualClock extends WidgetProvider {
    }

    public static class SingleCity extends WidgetProvider {
    }

    public static class TypeFour extends WidgetProvider {
    }

    public static class Full extends WidgetProvider {
    }

    public static class TypeSix extends WidgetProvider {
    }
}
