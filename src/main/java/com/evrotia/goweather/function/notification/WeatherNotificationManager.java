/*
 * Keeps one weather notification in step with the chosen location's data, the settings and clock
 * broadcasts, and hands the drawing to a WeatherNotifier. start() resolves the location key,
 * creates the notifier and requests a full refresh. The weather listener then caches current
 * conditions and the first daily forecast, and updateNotification forwards them only once both
 * have arrived and a notifier exists. Setting changes, EventBus load events and time broadcasts
 * all lead to start, stop or updateNotification, which share the cached location, weather,
 * forecast and the two arrival flags; init() must be called for the EventBus path.
 */
package com.evrotia.goweather.function.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.WeatherLoader;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeatherNotificationManager implements NotificationHandler, SettingChangeListener {

    private static WeatherNotificationManager instance;

    /**
     * Runs after the instance initializer further down, so settings and mContext are already set
     * when these registrations use them.
     */
    private WeatherNotificationManager() {
        // setting ids whose changes affect the notification
        settings.registerListener(this, 7);
        settings.registerListener(this, 8);
        settings.registerListener(this, 10);
        settings.registerListener(this, 9);
        settings.registerListener(this, 1);
        settings.registerListener(this, 20);

        if (receiver == null) {
            receiver = new WeatherReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.goweather.ACTION_UPDATE_DATA");
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            mContext.registerReceiver(receiver, filter);
        }

        WeatherDataManager.getInstance().addListener(weatherListener);
        LocationManager2.getInstance().addListener(locationListener);
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from constructing twice, which would register the listeners and the
     * receiver twice.
     */
    public static WeatherNotificationManager getInstance() {
        if (instance == null) {
            synchronized (WeatherNotificationManager.class) {
                if (instance == null) {
                    instance = new WeatherNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The isRegistered check lets init be called repeatedly without subscribing the same object to
     * EventBus twice, so handleLoadFinish gets each event once.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Key of the location being shown; weather callbacks for any other key are ignored.
     */
    private String mKey;
    private WeatherReceiver receiver;
    private GoSettingController settings;
    /**
     * Non-null only between start() and stop(); while it is null, every updateNotification call
     * does nothing.
     */
    private NotificationHandler handler;
    private Context mContext;
    /**
     * Set when current conditions, and respectively the daily forecast, have arrived for mKey.
     * Both must be true before anything is drawn, so a notification never shows one part missing.
     */
    private boolean hasWeather = false;
    private boolean hasForecast = false;
    /**
     * Stops a second start() while running from creating another notifier or repeating the
     * refresh.
     */
    private boolean mIsStarted = false;
    private WeatherDataManager.WeatherListener weatherListener = new WeatherDataManager.WeatherListener() {

        @Override
        public void onLoadStart(long requestId, String key) {

        }

        @Override
        public void onFinish(long requestId, String key) {

        }

        @Override
        public void onEmpty(long requestId, String key) {

        }

        @Override
        public void onCurrent(long requestId, String key, ArrayList<CurrentBean> beans) {
            // Only the first bean is kept. Both this callback and onForecast10Day call
            // updateNotification, so whichever of the two arrives second triggers the first draw.
            if (key != null && key.equals(mKey)) {
                hasWeather = true;
                currentWeather = beans.get(0);
                updateNotification(currentLocation, currentWeather, dailyForecast);
            }
        }

        @Override
        public void onForecast24h(long requestId, String key, ArrayList<Forecast24hBean> beans) {

        }

        @Override
        public void onForecast10Day(long requestId, String key, Forecast10DayBean bean) {
            if (key != null && key.equals(mKey)) {
                hasForecast = true;
                dailyForecast = (Forecast10DayBean.DailyForecasts) bean.getDailyForecasts().get(0);
                updateNotification(currentLocation, currentWeather, dailyForecast);
            }
        }

        @Override
        public void onTips(long requestId, String key, ArrayList<TipsBean> beans) {

        }

        @Override
        public void onPast24h(long requestId, String key, ArrayList<Past24hBean> beans) {

        }

        @Override
        public void onMaps(long requestId, String key, LocalDataBean.Maps maps) {

        }

        @Override
        public void onError(long requestId, String key, int errorPosition, int errorCode, Exception e) {

        }
    };
    private LocationManager2.LocationObserver locationListener = new LocationManager2.LocationObserver() {
        @Override
        public void onLocationAdded(LocationBean locationBean) {

        }

        @Override
        public void onLocationRemoved(LocationBean locationBean) {

        }

        @Override
        public void onLocationUpdated(LocationBean locationBean) {

        }

        @Override
        public void onKeyChanged(String oldKey, String newKey) {

        }

        @Override
        public void onKeyLookupFailed(String key) {

        }

        @Override
        public void onLocationsFailed() {

        }

        @Override
        public void onAutoLocationApplied(LocationBean autoLocation) {

        }
    };
    private CurrentBean currentWeather;
    private Forecast10DayBean.DailyForecasts dailyForecast;
    private LocationBean currentLocation;

    {
        settings = GoSettingController.getInstance();
        mContext = AppContext.getContext();
    }

    @Override
    public void start() {
        // Setting 8 holds the key of the location to show. If no location matches it, the selected
        // location is used and its key is written back to setting 8, so later calls see the same
        // key.
        mKey = settings.getSettingItem8();
        currentLocation = LocationManager2.getInstance().getLocationByKey(mKey);
        if (currentLocation == null) {
            currentLocation = LocationManager2.getInstance().getSelectedLocation();
            mKey = currentLocation.getKey();
            settings.setSettingItem8(mKey);
            settings.commitChanges(false);
        }
        // Only a first start, or a start after stop(), creates the notifier and requests a
        // refresh; the flags are cleared first so nothing is drawn until fresh data for this key
        // arrives.
        if (!mIsStarted) {
            handler = new WeatherNotifier(mContext);
            handler.start();
            hasWeather = false;
            hasForecast = false;
            WeatherDataManager.getInstance().refreshAll(System.currentTimeMillis(), currentLocation.getKey(), false, true);
            mIsStarted = true;
        }
    }

    /**
     * Every caller in this class passes the cached fields, so a call made before both kinds of
     * data have arrived simply does nothing.
     */
    @Override
    public void updateNotification(LocationBean location, CurrentBean weather, Forecast10DayBean.DailyForecasts forecast) {
        if (handler != null) {
            if (hasWeather && hasForecast) {
                handler.updateNotification(location, weather, forecast);
            }
        }
    }

    /**
     * Clears mIsStarted and both flags, so the next start() builds a new notifier and waits for
     * new data. The cached weather and location are kept.
     */
    @Override
    public void stop() {
        if (handler != null) {
            handler.stop();
        }
        handler = null;
        hasWeather = false;
        hasForecast = false;
        mIsStarted = false;
    }

    /**
     * Ids 1, 9, 10 and 20 only redraw from the cached data; id 7 is read as a boolean that starts
     * or stops the notification; id 8 switches the location shown.
     */
    @Override
    public void onSettingChanged(int settingId) {
        switch (settingId) {
            case 1:
            case 9:
            case 10:
            case 20:
                updateNotification(currentLocation, currentWeather, dailyForecast);
                break;
            case 7:
                boolean show = settings.getSettingItem7();
                if (show) {
                    start();
                } else {
                    stop();
                }
                break;
            // Clears both flags so data for the old key is not drawn for the new location. The
            // refresh runs whether or not the notification is started.
            case 8:
                mKey = settings.getSettingItem8();
                currentLocation = LocationManager2.getInstance().getLocationByKey(mKey);
                hasForecast = false;
                hasWeather = false;
                WeatherDataManager.getInstance().refreshAll(System.currentTimeMillis(), mKey, false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRunning() {
        return handler != null ? handler.isRunning() : false;
    }

    /**
     * A load-state event of type 2 calls start() when setting 7 is on; repeat events only
     * re-resolve the key, because mIsStarted blocks a second notifier.
     */
    @Subscribe
    public void handleLoadFinish(WeatherLoader.LoadStateEvent event) {
        int what = event.type;
        if (what == 2) {
            boolean show = settings.getSettingItem7();
            if (show) {
                start();
            }
        }
    }

    /**
     * Minute ticks redraw only while the notifier reports running. The update-data action and
     * clock or time-zone changes redraw whenever the checks in updateNotification pass.
     */
    class WeatherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sytadex.go.weatherapp.weatherwidget.lite.goweather.ACTION_UPDATE_DATA")) {
                updateNotification(currentLocation, currentWeather, dailyForecast);
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                if (isRunning()) {
                    updateNotification(currentLocation, currentWeather, dailyForecast);
                }
            } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                isRunning();
                updateNotification(currentLocation, currentWeather, dailyForecast);
            }
        }
    }

}
