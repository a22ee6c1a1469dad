/*
 * Loads weather for every saved location on a background thread, collects the results from
 * WeatherDataManager callbacks and broadcasts them to the widgets, posting load-state events along
 * the way. The constructor starts a load thread and a retry thread, registers with
 * WeatherDataManager, LocationManager2 and ConfigManager, and listens for connectivity, Wi-Fi and
 * minute-tick broadcasts. The first refresh runs initialisation on the load thread and widget
 * setup on the main thread; later requests go through requestRefresh and startLoad, which keep at
 * most one LoadTask pending. A LoadTask stamps requestToken, asks for each location's data and
 * polls locationDataMap, which the onCurrent and onForecast10Day callbacks fill when their token
 * matches. Failed requests become RetryTasks that run up to twice, after three seconds or once the
 * network returns.
 */
package com.evrotia.goweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.firebase.crash.FirebaseCrash;
import com.evrotia.goweather.event.BaseEvent;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.forecast.manager.ForecastManager;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.notification.WeatherNotificationManager;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherBeanBuilder;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.widgets.view.service.AppWidgetService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WeatherLoader implements ConfigManager.ConnectivityListener, LocationManager2.LocationObserver,
        WeatherDataManager.WeatherListener {
    private Context mContext;

    /**
     * Loads run here; a LoadTask can block this thread for up to three minutes while polling, so
     * prefetch runs and later load posts queue behind it.
     */
    private HandlerThread weatherLoadThread;
    private Handler weatherLoadHandler;
    /**
     * Retries get their own thread so they are not held up by a load that is still polling.
     */
    private HandlerThread retryThread;
    private Handler retryHandler;
    private WifiManager wifiManager;
    private LoadTask loadTask;
    private PrefetchTask prefetchTask;

    private final static int STATE_INIT = 0;
    private final static int STATE_CACHE_READY = 1;
    private final static int STATE_NETWORK_READY = 2;
    /**
     * -1 means refresh has not yet started initialisation; refresh uses it to pick the first-time
     * path.
     */
    private int currentState = -1;

    /**
     * Guards loadTask, which startLoad, LoadTask.run on the load thread and onNetworkConnected on
     * the main thread all read and replace.
     */
    private Object loadLock = new Object();
    private Object prefetchLock = new Object();

    /**
     * Time of the last accepted forced refresh, or -1 if none, used by the ten-minute check in
     * requestRefresh.
     */
    private long lastRefreshTime = -1;


    /**
     * Results of the current load by location key; cleared when a load starts, filled by callbacks
     * and read by the polling loop.
     */
    private HashMap<String, LocationData> locationDataMap = new HashMap<>();
    /**
     * Ids join location key, request type and token with underscores, e.g. key "k", type 1, token
     * 42 gives "k_1_42"; key lookups use the key plus "_4" with no token.
     */
    private HashMap<String, RetryTask> retryTaskMap = new HashMap<>();
    /**
     * Locations waiting for a key lookup; when the last one resolves, onKeyChanged starts a new
     * load.
     */
    private HashSet<String> pendingLocationKeys = new HashSet<>();
    /**
     * Token of the running load; callbacks carrying another token are ignored, and -1 after a
     * cancel or timeout makes late replies miss.
     */
    private long requestToken = -1;



    /**
     * <br>Description: 构造函数
     *
     */
    WeatherLoader(Context context) {
        mContext = context;
        weatherLoadThread = new HandlerThread("weather_load_thread");
        weatherLoadThread.start();
        weatherLoadHandler = new Handler(weatherLoadThread.getLooper());
        retryThread = new HandlerThread("retry_thread");
        retryThread.start();
        retryHandler = new Handler(retryThread.getLooper());

        WeatherDataManager.getInstance().addListener(this);
        LocationManager2.getInstance().addListener(this);

        ConfigManager.getInstance().addListener(this);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // mReceiver is assigned by its field initializer before this body runs, so it is ready
        // here although declared at the end of the class.
        mContext.registerReceiver(mReceiver, filter);
    }



    /**
     * Only the first call, while the state is still -1, initialises; after that each call is a
     * non-forced, unthrottled requestRefresh.
     */
    public void refresh() {
        if (currentState == -1) {
            weatherLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    initAndLoad();
                    // Widget service start and task scheduling happen on the main thread only
                    // after initAndLoad has returned on the load thread.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            initWidgetAndSchedule();
                        }
                    });
                }
            });
        } else {
            requestRefresh(false, false);
        }
    }

    private void initAndLoad() {
        setState(STATE_INIT);

        BackgroundKeys.getInstance().init();

        WeatherNotificationManager.getInstance().init();

        // With no saved locations there is nothing to load: auto-location starts when permissions
        // 0 and 1 are granted, otherwise feature 12 is added as pending, and the state goes
        // straight to STATE_NETWORK_READY.
        if (LocationManager2.getInstance().getLocations().isEmpty()) {
            if (PermissionManager.getInstance().isPermissionGranted(0)
                    && PermissionManager.getInstance().isPermissionGranted(1)) {
                LocationManager2.getInstance().startAutoLocate(0, 1, 5, true);
            } else {
                PermissionManager.getInstance().addPendingFeature(12);
            }
            setState(STATE_NETWORK_READY);
        } else {
            startLoad(false);
        }

    }

    /**
     * The throttle applies only when both flags are true. E.g. an accepted forced refresh at
     * minute 0 followed by a throttled one at minute 5 runs as a normal load and keeps
     * lastRefreshTime; at minute 11 it runs forced and resets the time.
     */
    public void requestRefresh(boolean forceRefresh, boolean force) {
        long curTime = System.currentTimeMillis();
        // Ignore forced refreshes that come again within ten minutes when throttling is asked for
        if (forceRefresh && force
                && lastRefreshTime > -1
                && curTime - lastRefreshTime < 10 * 60 * 1000) {
            forceRefresh = false;
        }
        if (forceRefresh) {
            lastRefreshTime = curTime;
        }
        startLoad(forceRefresh);
    }

    /**
     * At most one LoadTask is pending. A normal request while one is pending is dropped, a forced
     * request replaces a pending normal one, and a forced request while a forced one is pending is
     * dropped.
     */
    private void startLoad(boolean forceRefresh) {
        synchronized (loadLock) {
            if (loadTask == null) {
                if (forceRefresh) {
                    // 手动刷新时移除所有重试的任务
                    cancelRetries();
                }
                loadTask = new LoadTask(forceRefresh);
                loadTask.start();
            } else {
                if (forceRefresh && !loadTask.forceRefresh) {
                    // 手动刷新任务执行时不受干扰
                    cancelRetries();
                    loadTask.cancel();
                    loadTask = new LoadTask(forceRefresh);
                    loadTask.start();
                }
            }
        }
    }

    /**
     * A second prefetch request while one is still pending is ignored.
     */
    private void startPrefetch() {
        synchronized (prefetchLock) {
            if (prefetchTask == null) {
                prefetchTask = new PrefetchTask();
                prefetchTask.start();
            }
        }
    }

    /**
     * Only tasks with a posted retry are removed from the handler; tasks waiting for the network
     * are simply dropped with the map.
     */
    private void cancelRetries() {
        if (!retryTaskMap.isEmpty()) {
            for (String key : retryTaskMap.keySet()) {
                RetryTask task = retryTaskMap.get(key);
                if (task.retryScheduled) {
                    task.cancel();
                }
            }
            retryTaskMap.clear();
        }
    }

    /**
     * Events are posted only on a change, so the STATE_INIT set at the start of every load posts
     * nothing if the state was already INIT.
     */
    public void setState(int state) {
        if (currentState != state) {
            currentState = state;
            EventBus.getDefault().post(new LoadStateEvent(currentState));
        }
    }

    public class LoadStateEvent extends BaseEvent {
        // The splash reads the state as type, the notification as state.
        public int state;

        public LoadStateEvent(int state) {
            type = state;
            this.state = state;
        }
    }

    private void initWidgetAndSchedule() {
        try {
            // A failure to start the widget service is swallowed so scheduling and forecast setup
            // still run.
            AppWidgetService.startService(mContext);
        } catch (Exception ignore) {}
        ScheduleTaskManager.getInstance().scheduleDefaultTasks();
        ForecastManager.getInstance().init();
    }

    @Override
    public void onLoadStart(long requestToken, String locationKey) {

    }

    @Override
    public void onFinish(long requestToken, String locationKey) {

    }

    @Override
    public void onEmpty(long requestToken, String locationKey) {

    }

    @Override
    public void onCurrent(long requestToken, String locationKey, ArrayList<CurrentBean> beans) {
        // Replies from an older or cancelled load fail this token check. Only the first bean is
        // kept; an empty list would throw.
        if (this.requestToken == requestToken) {
            LocationData locationData = locationDataMap.get(locationKey);
            if (locationData != null) {
                locationData.currentWeather = beans.get(0);
            }

            // Success clears any retry for request type 0, the local-data request that RetryTask
            // reissues.
            String taskId = locationKey + "_0_" + requestToken;
            retryTaskMap.remove(taskId);
        }
    }

    @Override
    public void onForecast24h(long requestToken, String locationKey, ArrayList<Forecast24hBean> beans) {
        if (this.requestToken == requestToken) {
            String taskId = locationKey + "_1_" + requestToken;
            retryTaskMap.remove(taskId);
        }
    }

    @Override
    public void onForecast10Day(long requestToken, String locationKey, Forecast10DayBean bean) {
        if (this.requestToken == requestToken) {
            LocationData locationData = locationDataMap.get(locationKey);
            if (locationData != null) {
                locationData.forecast10Day = bean;
            }

            // The 10-day forecast clears the same type 0 id as current weather.
            String taskId = locationKey + "_0_" + requestToken;
            retryTaskMap.remove(taskId);
        }
    }

    @Override
    public void onTips(long requestToken, String locationKey, ArrayList<TipsBean> bean) {
        if (this.requestToken == requestToken) {
            String taskId = locationKey + "_3_" + requestToken;
            retryTaskMap.remove(taskId);
        }
    }

    @Override
    public void onPast24h(long requestToken, String locationKey, ArrayList<Past24hBean> beans) {
        if (this.requestToken == requestToken) {
            String taskId = locationKey + "_2_" + requestToken;
            retryTaskMap.remove(taskId);
        }
    }

    @Override
    public void onMaps(long requestToken, String locationKey, LocalDataBean.Maps maps) {

    }

    @Override
    public void onError(long requestToken, String locationKey, int type, int errorCode, Exception e) {
        // Type 7 errors go through the retry path; other types end the location at once when
        // errorCode is 0.
        if (type == 7) {
            Logger.i("GOWeatherLoader", "onError -> mRequestToken: " + this.requestToken + " requestToken: " + requestToken + " locationKey: " + locationKey);
        }

        // 当前请求
        if (this.requestToken == requestToken) {
            if (type == 7) {
                // Retry only while no load task is pending
                if (loadTask == null) {
                    // Unknown error codes map to -1 and are not retried.
                    int requestType = toRequestType(errorCode);
                    if (requestType != -1) {
                        String taskId = locationKey + "_" + requestType + "_" + requestToken;
                        RetryTask task = retryTaskMap.get(taskId);
                        if (task == null) {
                            task = new RetryTask(requestToken, locationKey, requestType);
                            retryTaskMap.put(taskId, task);
                        }
                        // Trace: the first failure creates the task and schedules retry 1, the
                        // second schedules retry 2, the third finds retryCount 2 and drops the
                        // task. scheduleRetry does nothing while a retry is already scheduled, so
                        // errors arriving before it runs are not counted.
                        if (task.canRetry()) {
                            task.scheduleRetry();
                        } else {
                            // 重试了两次还是没有获取到数据就移除任务
                            retryTaskMap.remove(taskId);

                            LocationData locationData = locationDataMap.get(locationKey);
                            if (locationData != null) {
                                switch (errorCode) {
                                    case 0:
                                        // Empty non-null beans let the polling loop count this
                                        // location as finished, and valid false keeps it out of
                                        // the broadcast and of STATE_CACHE_READY.
                                        locationData.currentWeather = new CurrentBean();
                                        locationData.forecast10Day = new Forecast10DayBean();
                                        locationData.valid = false;
                                        break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-type-7 failures get no retry; code 0 marks the location finished and invalid
                // right away.
                LocationData locationData = locationDataMap.get(locationKey);
                if (locationData != null) {
                    switch (errorCode) {
                        case 0:
                            locationData.currentWeather = new CurrentBean();
                            locationData.forecast10Day = new Forecast10DayBean();
                            locationData.valid = false;
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onLocationAdded(LocationBean location) {

    }

    @Override
    public void onLocationRemoved(LocationBean location) {

    }

    @Override
    public void onLocationUpdated(LocationBean location) {
        // A newly selected city redraws the widgets, as the minute tick does.
        if (location.isSelected()) {
            AppWidgetService.updateTime(mContext);
        }
    }

    @Override
    public void onAutoLocationApplied(LocationBean location) {

    }

    @Override
    public void onLocationsFailed() {

    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {
        // Only acts while lookups started by a load are outstanding; once the last pending key
        // resolves, a non-forced refresh reloads all locations.
        if (!pendingLocationKeys.isEmpty()) {
            pendingLocationKeys.remove(oldKey);
            String taskId = oldKey + "_4";
            retryTaskMap.remove(taskId);

            // 所有的Key都获取到了
            if (pendingLocationKeys.isEmpty()) {
                requestRefresh(false, false);
            }
        }
    }

    @Override
    public void onKeyLookupFailed(String locationKey) {
        // The task id has no token, so repeated failures for a key share one task; after two
        // retries later failures are ignored and the task stays in the map until onKeyChanged
        // removes it.
        if (loadTask == null) {
            String taskId = locationKey + "_4";
            RetryTask task = retryTaskMap.get(taskId);
            if (task == null) {
                // The current time only fills the token field; the key lookup in RetryTask.run
                // does not pass it on.
                task = new RetryTask(System.currentTimeMillis(), locationKey, 4);
                retryTaskMap.put(taskId, task);
            }
            if (task.canRetry()) {
                task.scheduleRetry();
            }
        }
    }

    /**
     * Codes 2 and 3 swap: code 2 gives type 3 (tips) and code 3 gives type 2 (past 24h), matching
     * the cases in RetryTask.run and the ids the success callbacks remove.
     */
    private int toRequestType(int codeType) {
        int requestType = -1;
        switch (codeType) {
            case 0:
                requestType = 0;
                break;
            case 1:
                requestType = 1;
                break;
            case 2:
                requestType = 3;
                break;
            case 3:
                requestType = 2;
                break;
        }
        return requestType;
    }

    private void onNetworkConnected() {
        // Only acts when NetworkUtils reports a usable network. A pending prefetch is posted
        // again; a pending load is posted again after dropping retries, else only retries waiting
        // for the network start, and scheduled ones keep their delay.
        if (NetworkUtils.isNetworkOK(mContext)) {
            if (prefetchTask != null) {
                prefetchTask.start();
            }
            synchronized (loadLock) {
                if (loadTask != null) {
                    cancelRetries();
                    // A forced LoadTask that ran without network left itself in loadTask, so this
                    // repost is what runs it again with the network up.
                    loadTask.start();
                } else {
                    for (String key : retryTaskMap.keySet()) {
                        RetryTask task = retryTaskMap.get(key);
                        if (task.waitingNetwork) {
                            task.start();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWeatherRefreshRequested() {
        // With permission 2, prefetches locations and starts an unthrottled forced refresh;
        // otherwise feature 17 is added as pending.
        if (PermissionManager.getInstance().isPermissionGranted(2)) {
            startPrefetch();
            requestRefresh(true, false);
        } else {
            PermissionManager.getInstance().addPendingFeature(17);
        }
    }

    public void clearLocationData() {
        if (locationDataMap != null) {
            locationDataMap.clear();
        }
    }

    private class LoadTask implements Runnable {
        private boolean forceRefresh;
        private boolean mIsCanceled;

        public LoadTask(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            boolean networkOK = NetworkUtils.isNetworkOK(mContext);
            synchronized (loadLock) {
                // Equivalent to !forceRefresh || networkOK: a forced task that finds no network
                // stays in loadTask for onNetworkConnected to repost, yet still loads below
                // without force.
                if (!forceRefresh || (forceRefresh && networkOK)) {
                    loadTask = null;
                }
            }

            if (!mIsCanceled) {
                loadAndBroadcast(networkOK);
            }
        }

        public void start() {
            weatherLoadHandler.post(this);
        }

        /**
         * Removes a queued run; if the task is already polling, mIsCanceled stops the loop at its
         * next check, and the -1 token makes its callbacks miss.
         */
        public void cancel() {
            weatherLoadHandler.removeCallbacks(this);
            mIsCanceled = true;
            loadTask = null;
            requestToken = -1;
        }

        private void loadAndBroadcast(boolean networkOK) {
            setState(STATE_INIT);
            ArrayList<LocationBean> locations = LocationManager2.getInstance().getLocations();
            if (!locations.isEmpty()) {
                if (mIsCanceled) return;
                // A fresh token is taken before any request, so every reply can be matched to this
                // load; the map is cleared so results of earlier loads cannot finish the loop.
                requestToken = System.currentTimeMillis();
                locationDataMap.clear();
                ArrayList<String> cachedLocations = new ArrayList<String>(locations.size());
                for (LocationBean location : locations) {
                    // Locations whose key passes isCustomCityKey load now; the rest first go
                    // through requestLocationKey and are left out of this load's map, so the loop
                    // does not wait for them.
                    if (!LocationManager2.isCustomCityKey(location.getKey())) {
                        pendingLocationKeys.add(location.getKey());
                        LocationManager2.getInstance().requestLocationKey(location);
                    } else {
                        cachedLocations.add(location.getKey());
                        locationDataMap.put(location.getKey(), new LocationData(location));
                        // A forced refresh is passed on only when the network was up at the start
                        // of run.
                        if (networkOK) {
                            WeatherDataManager.getInstance().refreshAll(requestToken, location.getKey(), this.forceRefresh, false);
                        } else {
                            WeatherDataManager.getInstance().refreshAll(requestToken, location.getKey(), false, false);
                        }
                    }
                }
                boolean isAllCached = true;
                ArrayList<Parcelable> beans = new ArrayList<>();
                Set<String> locationSet = locationDataMap.keySet();

                // The loop polls every 500 ms. On timeout the task drops its token and returns
                // without broadcasting, leaving the state at STATE_INIT. An empty map ends the
                // loop at once, and both ready states follow.
                long startTime = System.currentTimeMillis();
                isAllCached = true;
                // Wait until every location has its data, giving up after three minutes
                while (!mIsCanceled) {
                    isAllCached = true;
                    boolean isFinished = true;
                    // Stops at the first incomplete location. isAllCached stays true only if every
                    // location is complete and valid.
                    for (String locaitionKey : locationSet) {
                        LocationData locationData = locationDataMap.get(locaitionKey);
                        if (locationData.currentWeather == null || locationData.forecast10Day == null) {
                            isFinished = false;
                            isAllCached = false;
                            break;
                        }
                        if (isAllCached && !locationData.valid) {
                            isAllCached = false;
                        }
                    }
                    if (isFinished) {
                        break;
                    }
                    SystemClock.sleep(500);
                    if (System.currentTimeMillis() - startTime > 3 * 60 * 1000) {
                        requestToken = -1;
                        return;
                    }
                }

                if (mIsCanceled) {
                    requestToken = -1;
                    return;
                }

                for (String locaitionKey : locationSet) {
                    LocationData locationData = locationDataMap.get(locaitionKey);
                    // Only valid locations are broadcast, while cachedLocations lists every
                    // location loaded directly, including invalid ones.
                    if (locationData.valid) {
                        beans.add(new WeatherBeanBuilder(locationData.location, locationData.currentWeather,
                                locationData.forecast10Day).toWeatherBean());
                    }
                }
                if (!beans.isEmpty()) {
                    // Any failure building or sending the broadcast is printed and reported to
                    // Firebase Crash, and the load still reaches the ready states.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_location_list", cachedLocations);
                        bundle.putParcelableArrayList("com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list", beans);
                        Intent intent = new Intent("com.sytadex.go.weatherapp.weatherwidget.liteaction_send_weather_bean_list");
                        intent.putExtras(bundle);
                        mContext.sendBroadcast(intent);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                        FirebaseCrash.report(ignore);
                    }
                }
                // STATE_CACHE_READY needs every location complete and valid; STATE_NETWORK_READY
                // follows on any normal end, including when no locations are saved.
                if (isAllCached) {
                    setState(STATE_CACHE_READY);
                }
            }
            setState(STATE_NETWORK_READY);
        }
    }

    private class PrefetchTask implements Runnable {
        private boolean mIsCanceled;

        @Override
        public void run() {
            // Without network the task returns and stays in prefetchTask, so onNetworkConnected
            // can post it again.
            synchronized (prefetchLock) {
                if (!NetworkUtils.isNetworkOK(mContext)) {
                    return;
                }
                prefetchTask = null;
            }
            if (!mIsCanceled) {
                prefetchLocations();
            }
        }

        public void start() {
            weatherLoadHandler.post(this);
        }

        private void prefetchLocations() {
            LocationManager2.getInstance().loadTopCities(true, null);
            for (LocationBean locationBean : LocationManager2.getInstance().getLocations()) {
                LocationManager2.getInstance().reloadLocation(locationBean);
            }
        }
    }

    private class RetryTask implements Runnable {
        /**
         * Reuses the token of the failed load, so its replies pass the token checks only while
         * that load is still current.
         */
        private long requestToken = -1;
        private int mRequestType = -1;
        private String locationKey;
        private boolean retryScheduled;
        private boolean waitingNetwork;
        private int retryCount;

        RetryTask(long requestToken, String locationKey, int requestType) {
            this.requestToken = requestToken;
            this.locationKey = locationKey;
            this.mRequestType = requestType;
        }

        @Override
        public void run() {
            Logger.i("GOWeatherLoader", "Retry " + requestToken + " " + locationKey + " " + mRequestType + ", count: " + retryCount);
            // Cleared before the request goes out so that a new failure from it can schedule the
            // next retry.
            retryScheduled = false;
            switch (mRequestType) {
                case 0:
                    WeatherDataManager.getInstance().refreshLocalData(requestToken, locationKey,false, false);
                    break;
                case 1:
                    WeatherDataManager.getInstance().refreshForecast24h(requestToken, locationKey, false, false);
                    break;
                case 2:
                    WeatherDataManager.getInstance().refreshPast24h(requestToken, locationKey, false, false);
                    break;
                case 3:
                    WeatherDataManager.getInstance().refreshTips(requestToken, locationKey, false, false);
                    break;
                case 4:
                    LocationManager2.getInstance().requestLocationKey(LocationManager2.getInstance().getLocationByKey(locationKey));
                    break;
            }
        }

        public boolean canRetry() {
            // At most two retries per task; retryCount is raised in scheduleRetry, not here.
            return retryCount < 2;
        }

        public void scheduleRetry() {
            if (!retryScheduled) {
                retryCount++;
                retryScheduled = true;
                // Without network the retry is counted but not posted; onNetworkConnected starts
                // it later through start.
                if (NetworkUtils.isNetworkOK(mContext)) {
                    retryHandler.postDelayed(this, 3000);
                } else {
                    waitingNetwork = true;
                }
            }
        }

        /**
         * Posts at once with no delay and clears the waiting mark so the task is not started again
         * on the next reconnect.
         */
        public void start() {
            waitingNetwork = false;
            retryHandler.post(this);
        }

        public void cancel() {
            retryHandler.removeCallbacks(this);
        }
    }

    /**
     * A location is complete once currentWeather and forecast10Day are both non-null; valid starts
     * true and turns false only on error code 0.
     */
    public static class LocationData {
        public LocationBean location;
        public CurrentBean currentWeather;
        public Forecast10DayBean forecast10Day;
        public boolean valid = true;

        public LocationData(LocationBean locationBean) {
            location = locationBean;
        }
    }

    private BroadcastReceiver mReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // 每分钟刷新时钟
                AppWidgetService.updateTime(mContext);
            }  else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The filter's literal action string equals CONNECTIVITY_ACTION. Only mobile
                // connections are handled here; Wi-Fi goes through NETWORK_STATE_CHANGED_ACTION
                // below.
                Object object = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (object instanceof NetworkInfo) {
                    NetworkInfo networkInfo = (NetworkInfo) object;
                    int networkType = networkInfo.getType();
                    NetworkInfo.State state = networkInfo.getState();

                    switch (networkType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            if (state == NetworkInfo.State.CONNECTED) {
                                onNetworkConnected();
                            }
                            break;
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                if (intent.getExtras() != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    Object object = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (object instanceof NetworkInfo) {
                        NetworkInfo networkInfo = (NetworkInfo) object;
                        NetworkInfo.State state = networkInfo.getState();
                        int networkType = networkInfo.getType();

                        switch (networkType) {
                            case ConnectivityManager.TYPE_WIFI:
                                // Wi-Fi counts as connected only once the supplicant handshake has
                                // completed as well.
                                if (state == NetworkInfo.State.CONNECTED && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                                    onNetworkConnected();
                                }
                                break;
                        }
                    }
                }

            }
        }

    };
}
