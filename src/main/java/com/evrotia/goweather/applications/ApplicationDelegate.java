/*
 * Holds the shared startup steps that each BaseApplication subclass runs through its delegate. The
 * constructor runs from attachBaseContext and publishes the application to AppContext, then loads
 * debug flags before anything logs. onCreate checks permissions, starts crash reporting and
 * statistics, and initializes threading and networking. Work that needs a permission not yet
 * granted is recorded with PermissionManager as a pending feature. initFirebase and initChannel
 * are not run by onCreate; GOWeatherApp calls them itself.
 */
package com.evrotia.goweather.applications;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.crashreport.CrashReporter;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.AppInfoUtils;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;

public class ApplicationDelegate {

    private Application application;

    /**
     * Package-private, so only classes in this package such as BaseApplication create it. The
     * flags are loaded first because Logger.setDebug reads DebugFlags.sitEnabled right after.
     */
    ApplicationDelegate(Application application) {
        this.application = application;
        AppContext.setApplication(application);

        DebugFlags.loadEnvConfig(application);
        Logger.setDebug(DebugFlags.sitEnabled);
    }

    public void onCreate() {
        // 2: write external storage, 5: read phone state
        boolean isPermissionGrantExternalWrite = PermissionManager.getInstance().isPermissionGranted(2);
        boolean isPermissionGrantReadPhoneState = PermissionManager.getInstance().isPermissionGranted(5);
        Log.d("permission", "BaseApplicationDelegate:" + (isPermissionGrantExternalWrite ? "write external storage is True" : "write external storage is False"));
        Log.d("permission", "BaseApplicationDelegate:" + (isPermissionGrantReadPhoneState ? "read phone state is True" : "read phone state is False"));
        // Crash reporting needs external write access; without it, pending feature 11 is recorded
        // with PermissionManager instead.
        if (PermissionManager.getInstance().isPermissionGranted(2)) {
            new CrashReporter().init(application);
        } else {
            PermissionManager.getInstance().addPendingFeature(11);
        }
        DisplayUtils.resetDensity(application);
        ThreadExecutorProxy.init();
        // Statistics are always initialized. Without the phone-state grant the IMEI is passed as
        // an empty string and pending feature 10 is recorded.
        if (PermissionManager.getInstance().isPermissionGranted(5)) {
            initStatistics(NetworkUtils.getIMEI(application));
        } else {
            initStatistics("");
            PermissionManager.getInstance().addPendingFeature(10);
        }
        RequestManager.getInstance().init();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Returns the given context, or the application itself when it is null, so callers never
     * receive null.
     */
    public Context resolveContext(Context context) {
        return context == null ? application : context;
    }

    /**
     * 初始化statistics sdk
     *
     * @param imei
     */
    protected void initStatistics(String imei) {
        Logger.i("Test", "initStatisticsManager");

        // init static sdk
        StatisticsManager.initBasicInfo("com.sytadex.go.weatherapp.weatherwidget.lite",
                                        DebugFlags.channelId, imei, "com.sytadex.go.weatherapp.weatherwidget.lite.staticsdkprovider");

        // getInstance is called only after initBasicInfo has registered the package, channel, IMEI
        // and provider authority; logging and debug mode then follow DebugFlags.debugLogEnabled
        // and testServerEnabled.
        StatisticsManager statisticsManager = StatisticsManager.getInstance(application);
        statisticsManager.enableLog(DebugFlags.debugLogEnabled);
        if (DebugFlags.testServerEnabled) {
            statisticsManager.setDebugMode();
        }
    }
    /**
     * 初始化firebase sdk
     *
     */
    public void initFirebase() {
        // Any exception from the SDK is caught and printed, so a failing init or subscription does
        // not stop the caller; GOWeatherApp runs this on a background HandlerThread.
        try {
            com.tortetix.firebasesdk.FirebaseSdk.enableLog(DebugFlags.sitEnabled);
            com.tortetix.firebasesdk.FirebaseSdk.init(application);
            Logger.i("dev_a", "FirebaseSdkApi topic-->" + "type_common");
            Logger.i("dev_a", "FirebaseSdkApi otherTopic-->" + "source_natural");

            // Both topic subscriptions only log the returned string on success; failures are
            // ignored.
            com.tortetix.firebasesdk.FirebaseSdk.subscribeTopic("source_natural",
                    false,
                    new com.tortetix.firebasesdk.firebase.callback.SubscribeCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.i("dev_a", "FirebaseSdkApi s-->" + s);
                        }
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
            com.tortetix.firebasesdk.FirebaseSdk.subscribeTopic(
                    "type_common", false,
                    new com.tortetix.firebasesdk.firebase.callback.SubscribeCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.i("dev_a", "FirebaseSdkApi s-->" + s);
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    protected void initChannel(Context context) {
        // Overwrites the global DebugFlags.enabledFlagTwo with the channel flag read through
        // AppInfoUtils.
        DebugFlags.enabledFlagTwo = AppInfoUtils.readChannelFlag(context);
    }

}
