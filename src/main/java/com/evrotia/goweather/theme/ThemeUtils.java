/*
 * Static helpers for the theme store: they open a url in the Play Store app or in any handler,
 * build the store intent for a catalogue category, read a category id out of a url, and detach a
 * view from its parent. Both open helpers go through start, which returns whether an activity
 * handled the intent.
 */
package com.evrotia.goweather.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goweather.theme.themestore.ThemeStoreActivity;

public class ThemeUtils {

    public static boolean openGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setPackage restricts resolution to the Play Store app, so without it start returns false
        // instead of falling back to a browser.
        intent.setPackage("com.android.vending");
        return start(context, intent);
    }

    public static boolean openBrowser(Context context, String url) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The store list of a catalogue category (40 widget, 39 wallpaper, 41 background themes).
     */
    public static Intent getActionInfo(int categoryId) {
        // Category 39 maps to type 2 and 41 to type 3; every other id, 40 included, maps to type
        // 1.
        int type = categoryId == 39 ? 2 : categoryId == 41 ? 3 : 1;
        Intent intent = new Intent();
        // The component is explicit, given as a package string plus class name, so the intent
        // resolves only to that package's ThemeStoreActivity.
        intent.setClassName("com.sytadex.go.weatherapp.weatherwidget.lite", ThemeStoreActivity.class.getName());
        intent.putExtra(ThemeStoreActivity.EXTRA_THEME_TYPE, type);
        return intent;
    }

    /** The number after "id=" in a category url, 0 when there is none. */
    public static int getIdFromUrl(String url) {
        int start = url.indexOf("id=");
        if (start < 0) {
            return 0;
        }
        // For "x?id=123&y=1", start points at "id=" and end moves past the three digits, so "123"
        // parses to 123. With no digits the substring is empty and parsing fails, giving 0, and a
        // number too big for int also gives 0. Only the first "id=" counts, so "pid=5" also
        // matches.
        int end = start + 3;
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        try {
            return Integer.parseInt(url.substring(start + 3, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void detachFromParent(View view) {
        // Does nothing for a null view or a parent that is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
