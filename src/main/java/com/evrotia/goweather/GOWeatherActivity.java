/*
 * Hosts the weather background and the main weather fragment, and passes outside requests to them
 * through EventBus. onCreate registers for events, starts a weather refresh, opens the welcome
 * activity on a fresh start and then applies the launch intent's extras. onNewIntent applies the
 * extras of later intents the same way. A WeatherEvent of type 2 triggers a request for every
 * permission that is still missing, and the results are handed to PermissionManager.
 */
package com.evrotia.goweather;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.event.WeatherEvent;
import com.evrotia.goweather.function.background.ui.BackgroundFragment;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.BaseFragmentActivity;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main activity: the weather background and the main screen in main_layout, the sidebar in
 * main_left_layout. A cold start loads the weather and opens the splash over it; the permissions
 * are asked once the splash has closed.
 */
public class GOWeatherActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setCurrentActivity(this);
        EventBus.getDefault().register(this);
        AppContext.getWeatherLoader().refresh();
        // savedInstanceState is null only on a fresh creation, so recreating the activity, for
        // example after rotation, does not open the welcome screen again.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, GOWeatherWelcomeActivity.class));
        }
        handleExtras(getIntent());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main;
    }

    @Override
    protected void initFragments(FragmentTransaction ft) {
        // The background is added first, so the main fragment, added after it to the same
        // container, is drawn on top of it.
        ft.add(R.id.main_layout, fragmentCache.get(BackgroundFragment.class), BackgroundFragment.class.getName());
        ft.add(R.id.main_layout, fragmentCache.get(WeatherMainFragment.class), WeatherMainFragment.class.getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this newest intent rather than the launch
        // one.
        setIntent(intent);
        handleExtras(intent);
    }

    /** extra_location_key selects that city; extra_goto switches the main screen to that tab. */
    private void handleExtras(Intent intent) {
        String key = intent.getStringExtra("extra_location_key");
        if (!TextUtils.isEmpty(key)) {
            LocationBean location = LocationManager2.getInstance().getLocationByKey(key);
            // An unknown key yields null, and then no location is selected.
            if (location != null) {
                LocationManager2.getInstance().selectLocation(location);
            }
        }
        if (intent.hasExtra("extra_goto")) {
            final DialogEvent event = new DialogEvent();
            event.type = 1;
            // Because hasExtra was checked first, TAB_CURRENT is used only when the extra holds a
            // value that is not an int.
            event.mPosition = intent.getIntExtra("extra_goto", WeatherMainFragment.TAB_CURRENT);
            // After the fragments added in onCreate are up.
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(WeatherEvent event) {
        if (event.type == 2 && !PermissionManager.getInstance().hasAllPermissions(this)) {
            PermissionManager.getInstance().requestAllPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again so it points back here whenever this activity returns to the front.
        AppContext.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points here, so a newer activity that has already set itself is
        // kept.
        if (AppContext.getCurrentActivity() == this) {
            AppContext.setCurrentActivity(null);
        }
        super.onDestroy();
    }
}
