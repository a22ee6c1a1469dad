package com.evrotia.goweather.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evrotia.goweather.function.config.ConfigManager;

/**
 * Base of the app's activities. Their pages read strings through the activity's resources, which
 * follow the app's chosen language, also when it changes.
 */
public class BaseActivity extends Activity implements ConfigManager.ConnectivityListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onDataChanged();
        ConfigManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ConfigManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDataChanged() {
        ConfigManager.getInstance().applyTo(getResources());
    }

    /** Finishes with the given transition instead of the default one. */
    public void finishWithAnimation(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }
}
