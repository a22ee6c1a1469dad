package com.evrotia.goweather.ui;

import android.app.Activity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends Activity {
    /** Finishes with the given transition instead of the default one. */
    public void finishWithAnimation(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }
}
