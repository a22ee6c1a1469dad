/*
 * Builds the theme store's ThemeEntry from this app's title string, drawables and the platform
 * white colour. The title is resolved through the context given at construction.
 */
package com.evrotia.goweather.theme;

import android.content.Context;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.model.ThemeEntry;

/** Builds the store's own look from this app's resources. */
public class SkinHelper {
    private final Context mContext;

    public SkinHelper(Context context) {
        mContext = context;
    }

    public ThemeEntry createTheme() {
        // A new entry is built on each call, and the title is read in the context's current
        // locale.
        return new ThemeEntry(80, 1, mContext.getString(R.string.theme_store_title),
                R.drawable.theme_store_home_tab_2_bg, R.drawable.theme_store_button_bg,
                android.R.color.white, R.drawable.theme_store_back_icon, R.drawable.theme_store_loading_icon);
    }
}
