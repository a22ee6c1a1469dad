package com.evrotia.goweather;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.evrotia.goweather.function.setting.fragment.MainSettingFragment;
import com.evrotia.goweather.ui.BaseFragmentActivity;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * Hosts the settings pages in main_layout and is the current activity, as the main activity is
 * once the sidebar opens them.
 */
public class SettingsHostActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setCurrentActivity(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main;
    }

    @Override
    protected void initFragments(FragmentTransaction ft) {
        ft.add(R.id.main_layout, fragmentCache.get(MainSettingFragment.class), MainSettingFragment.class.getName());
    }
}
