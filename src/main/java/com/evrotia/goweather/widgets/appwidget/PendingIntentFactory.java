/*
 * Builds the PendingIntents that widgets bind to their views. Most taps open the main activity
 * through createAppIntent, with an optional city key extra. Settings opens the widget theme
 * screen, refresh goes to AppWidgetService, and clock and date open a user-bound app or the app
 * list through createBindingIntent. Every request code comes from code(widgetId, role), which
 * keeps intents with the same content apart per widget and role. FLAG_UPDATE_CURRENT replaces the
 * extras of an existing match.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.widgets.view.service.AppWidgetService;

/**
 * Click intents of the home-screen widgets; activities are named, as the widget process runs
 * without the app's UI classes. Request codes are keyed by widget id and role, so
 * each widget keeps its own.
 */
class PendingIntentFactory {

    /**
     * Roles mixed into the request code. Any role, including the computed ones below, must stay
     * between 0 and 63, or it collides with a neighbouring widget's codes.
     */
    private static final int CLOCK = 1;
    private static final int DATE = 2;
    private static final int ADD = 3;
    private static final int SETTINGS = 4;
    private static final int LOCATION = 5;
    private static final int REFRESH = 6;
    private static final int CITY = 7;
    private static final int CITY_WEATHER = 8;

    /** The bound clock app, else the list to bind one (AppListActivity type 2). */
    static PendingIntent createClockIntent(Context context, int widgetId) {
        return createBindingIntent(context, widgetId, CLOCK, 2, GoSettingController.getInstance().getSettingItem25());
    }

    /** The bound calendar app, else the list to bind one (AppListActivity type 1). */
    static PendingIntent createDateIntent(Context context, int widgetId) {
        return createBindingIntent(context, widgetId, DATE, 1, GoSettingController.getInstance().getSettingItem26());
    }

    static PendingIntent createAddIntent(Context context, int widgetId) {
        return createAppIntent(context, widgetId, ADD, null);
    }

    /** The widget theme screen of this widget. */
    static PendingIntent createSettingsIntent(Context context, int widgetId) {
        // The widget id goes in the standard appwidget extra, so the theme screen can tell which
        // widget it is configuring.
        Intent intent = new Intent().setClassName(context, "com.evrotia.goweather.theme.themeconfig.WidgetThemeActivity");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, code(widgetId, SETTINGS), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static PendingIntent createLocationIntent(Context context, int widgetId) {
        return createAppIntent(context, widgetId, LOCATION, null);
    }

    static PendingIntent createRefreshIntent(Context context, int widgetId) {
        // Refresh goes straight to the service without opening a screen; the id extra names the
        // widget to reload.
        Intent intent = new Intent(context, AppWidgetService.class);
        intent.setAction(AppWidgetService.ACTION_REFRESH);
        intent.putExtra(AppWidgetService.EXTRA_WIDGET_ID, widgetId);
        return PendingIntent.getService(context, code(widgetId, REFRESH), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static PendingIntent createTempIntent(Context context, int widgetId, int offset) {
        // offset is used directly as the role, so callers must keep it clear of the fixed roles
        // and below 64.
        return createAppIntent(context, widgetId, offset, null);
    }

    static PendingIntent createWidgetIntent(Context context, int widgetId, int type) {
        // Example: type 5 gives role 21, so widget 3 gets request code 3 * 64 + 21 = 213.
        return createAppIntent(context, widgetId, 16 + type, null);
    }

    static PendingIntent createCityIntent(Context context, int widgetId, int type, String cityId) {
        // The intent depends only on the role and the city key; the type argument plays no part in
        // it.
        return createAppIntent(context, widgetId, CITY, cityId);
    }

    static PendingIntent createCityWeatherIntent(Context context, int widgetId, int type, String cityId) {
        return createAppIntent(context, widgetId, CITY_WEATHER, cityId);
    }

    private static int code(int widgetId, int role) {
        // Example: widget 10 with SETTINGS (4) gives 644. A widget id above Integer.MAX_VALUE /
        // 64, which is 33554431, overflows int.
        return widgetId * 64 + role;
    }

    /**
     * Opens the app; with a city key, on that city.
     */
    private static PendingIntent createAppIntent(Context context, int widgetId, int role, String cityId) {
        Intent intent = new Intent().setClassName(context, "com.evrotia.goweather.GOWeatherActivity");
        // NEW_TASK is needed to start an activity from outside an activity. CLEAR_TOP brings an
        // existing main activity forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no city key the intent carries no location extra at all.
        if (!TextUtils.isEmpty(cityId)) {
            intent.putExtra("extra_location_key", cityId);
        }
        return PendingIntent.getActivity(context, code(widgetId, role), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * binding is "package#class" as AppListActivity saves it.
     */
    private static PendingIntent createBindingIntent(Context context, int widgetId, int role, int type, String binding) {
        Intent intent;
        // A binding without '#' counts as unbound and falls through to the app list.
        if (!TextUtils.isEmpty(binding) && binding.contains("#")) {
            // Only the first two parts are used, so any text after a second '#' is ignored.
            String[] parts = binding.split("#");
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(parts[0], parts[1]));
        } else {
            intent = new Intent().setClassName(context, "com.evrotia.goweather.ui.AppListActivity");
            // Tells the app list which binding it is choosing; the callers pass 1 for the date and
            // 2 for the clock.
            intent.putExtra("calendar_clock_binding_app", type);
        }
        // Both branches need NEW_TASK, because the activity is started from outside any activity
        // of this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, code(widgetId, role), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
