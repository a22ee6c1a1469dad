package com.evrotia.goweather.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.skin.ThemeDataManager;
import com.evrotia.goweather.theme.skin.ThemeManager;
import com.evrotia.goweather.theme.themestore.ThemeStoreActivity;
import com.evrotia.goweather.theme.themestore.ThemeStoreManager;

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
     * Asks the store server whether it has new themes since the last check; when it has, the
     * catalogue is reloaded and NewThemeChecker counts the new theme packages.
     */
    public static void checkNewThemeFlag(Context context) {
        ThemeManager manager = ThemeManager.getInstance();
        manager.init(context);
        manager.checkNewMark(new ThemeDataManager.ThemeDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasNew) {
                if (hasNew == null || !hasNew) {
                    return;
                }
                ThemeStoreManager.initSingleton();
                ThemeStoreManager.addThemeStoreListener(new ThemeStoreManager.SimpleThemeStoreListener() {
                    @Override
                    public void onThemeLoaded(ThemeData themeData) {
                        ThemeStoreManager.removeThemeStoreListener(this);
                        if (themeData != null) {
                            ThemeStoreManager.syncThemes();
                        }
                    }
                });
                ThemeStoreManager.invalidateThemeCache();
                ThemeStoreManager.refreshThemes();
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
