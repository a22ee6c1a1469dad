/*
 * Lifecycle and context methods that ApplicationProxy forwards to whichever per-process
 * implementation it selected, so each process runs its own startup logic.
 */
package com.evrotia.goweather.applications;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 所谓的“继承”实现方式
 *
 */

public interface ApplicationImpl {

    void onCreate();

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    Context getApplicationContext();

    Resources getResources();

    void attachBaseContext(Context base);

    boolean isMainProcess();
}
