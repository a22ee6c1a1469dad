package com.evrotia.goweather.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.theme.skin.ThemeDataManager;
import com.evrotia.goweather.theme.skin.ThemeManager;
import com.evrotia.goweather.theme.themestore.ThemeStoreActivity;

/**
 * The new-theme mark and the way into the theme store.
 */
public class ThemeFlagHelper {
    public static final String KEY_NEW_THEME_COUNT = "key_new_theme_count";

    public static void updateNewThemeCount(int count) {
        PrefManager pref = PrefManager.getInstance();
        pref.putInt(KEY_NEW_THEME_COUNT, count);
        pref.commit();
    }

    /**
     * Opens the online theme list of widget themes.
     *
     * @param finishCaller whether the calling screen closes behind the store
     */
    public static void openMoreThemes(Activity activity, boolean finishCaller) {
        Intent intent = new Intent(activity, ThemeStoreActivity.class);
        intent.putExtra(ThemeStoreActivity.EXTRA_THEME_TYPE, 1);
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    /**
     * Asks the store server whether it has themes newer than the last check, and marks one new
     * theme when it has.
     */
    public static void checkNewThemeFlag(Context context) {
        ThemeManager manager = ThemeManager.getInstance();
        manager.init(context);
        manager.checkNewMark(new ThemeDataManager.ThemeDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasNew) {
                if (hasNew != null && hasNew
                        && PrefManager.getInstance().getBoolean("com.sytadex.go.weatherapp.weatherwidget.liteaction_is_show_new_theme_reminder", true)) {
                    updateNewThemeCount(Math.max(1, PrefManager.getInstance().getInt(KEY_NEW_THEME_COUNT, 0)));
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
