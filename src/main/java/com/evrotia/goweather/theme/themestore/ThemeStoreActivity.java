package com.evrotia.goweather.theme.themestore;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.fragment.BaseThemeFragmentActivity;

/**
 * Host of the online theme list (ThemeFlagHelper.openMoreThemes).
 */
public class ThemeStoreActivity extends BaseThemeFragmentActivity {
    public static final String EXTRA_THEME_TYPE = "theme_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeStoreManager.initSingleton();
        super.onCreate(savedInstanceState);
        ThemeListOnlineView listView = (ThemeListOnlineView) findViewById(R.id.theme_list_online);
        listView.setThemeType(getIntent().getIntExtra(EXTRA_THEME_TYPE, 1));
        // Runs once the list is attached and listening.
        listView.post(new Runnable() {
            @Override
            public void run() {
                ThemeStoreManager.refreshThemes();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_store;
    }

    @Override
    protected void onAddFragments(FragmentTransaction fragmentTransaction) {
    }
}
