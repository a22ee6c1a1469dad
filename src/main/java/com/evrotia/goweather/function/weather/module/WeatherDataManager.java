/*
 * Central entry point through which every weather refresh goes. The single instance owns one
 * listener list, one in-memory WeatherCache and one file cache under weatherInfoCachePath, and
 * each refresh builds a new loader that receives all three, so every loader writes the same caches
 * and notifies the same listeners. refreshAll starts five loaders for a key that isCustomCityKey
 * accepts, sharing one requestId. The instance observes LocationManager2 and, when a location is
 * removed, clears that location's file entries and memory entry.
 */
package com.evrotia.goweather.function.weather.module;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.storage.NamedStore;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 天气数据统一请求管理类
 */

public class WeatherDataManager implements LocationManager2.LocationObserver {

    public interface WeatherListener {
        void onLoadStart(long requestId, String locationKey);

        void onCurrent(long requestId, String locationKey, ArrayList<CurrentBean> currentBeanList);

        void onForecast10Day(long requestId, String locationKey, Forecast10DayBean forecast10DayBean);

        void onMaps(long requestId, String locationKey, LocalDataBean.Maps maps);

        void onForecast24h(long requestId, String locationKey, ArrayList<Forecast24hBean> forecast24hBeanList);

        void onTips(long requestId, String locationKey, ArrayList<TipsBean> tipsBeanList);

        void onPast24h(long requestId, String locationKey, ArrayList<Past24hBean> past24hBeanList);

        void onFinish(long requestId, String locationKey);

        // 执行出错时候的回调
        void onError(long requestId, String locationKey, int action, int errorCode, Exception e);

        void onEmpty(long requestId, String locationKey);

    }

    /**
     * A plain ArrayList handed by reference to every loader, so registering or removing a listener
     * also changes who running loaders notify.
     */
    private ArrayList<WeatherListener> listeners = new ArrayList<>();
    private static volatile WeatherDataManager instance;
    /**
     * Shared by all loaders and exposed through getWeatherCache; LocalWeatherTask reads it back as
     * a fallback when a response comes back empty.
     */
    private WeatherCache weatherCache = new WeatherCache();
    /**
     * isExpired here returns true when the file must be fetched again: when it is missing, empty, or
     * older than its window. LocalWeatherTask reads it through isCacheExpired.
     */
    private CacheProxy fileCache = new CacheProxy(new NamedStore(DebugFlags.StoragePaths.weatherInfoCachePath) {
        @Override
        public boolean isExpired(String key) {
            // The path is getDirPath() joined directly to the key, so each key such as locationKey
            // + "_local" names one file in the cache directory.
            File file = new File(getDirPath() + key);
            if (file.exists() && file.length() != 0) {
                // Age is measured from the file's last-modified time: an "_alert" file written 90
                // minutes ago is 5,400,000 ms old, above 3,600,000, so it is expired; any other
                // key lasts 86,400,000 ms, one day.
                if (key.contains("_alert")) {
                    // 预警数据保存时间设定为1小时更新
                    return (System.currentTimeMillis() - file.lastModified()) > 3600000L;
                } else {
                    // 其他天气数据有效期设定1天
                    return (System.currentTimeMillis() - file.lastModified()) > 86400000L;
                }
            }
            // A missing or zero-length file is reported as expired, so callers never try to read
            // it.
            return true;
        }
    });

    private WeatherDataManager() {
        // Registering here means the instance receives location-removal callbacks from the first
        // getInstance call onward.
        LocationManager2.getInstance().addListener(this); //添加监听
    }

    public static WeatherDataManager getInstance() {
        // 双重检查 DCL
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                if (instance == null) {
                    instance = new WeatherDataManager();
                }
            }
        }
        return instance;
    }

    public void addListener(WeatherListener listener) {
        // contains uses equals, so registering the same listener twice has no effect and it is
        // notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WeatherListener listener) {
        listeners.remove(listener);
    }

    /**
     * All five loaders get the same requestId, ignoreCache and allowError, so listeners can match
     * their callbacks to one refresh; for a key that isCustomCityKey rejects nothing is loaded and
     * no callback fires.
     */
    public void refreshAll(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        if (LocationManager2.isCustomCityKey(locationKey)) {
            refreshTips(requestId, locationKey, ignoreCache, allowError);
            refreshForecast24h(requestId, locationKey, ignoreCache, allowError);
            refreshPast24h(requestId, locationKey, ignoreCache, allowError);
            refreshLocalData(requestId, locationKey, ignoreCache, allowError);
            refreshAlert(requestId, locationKey, ignoreCache, allowError);
        }
    }

    public void refreshCurrentLocation() {
        LocationBean bean = LocationManager2.getInstance().getSelectedLocation();
        if (bean != null) {
            // The current time serves as requestId, cached data is allowed and allowError is true,
            // so for LocalWeatherTask out-of-date caches produce error callbacks instead of a
            // network request.
            refreshAll(System.currentTimeMillis(), bean.getKey(), false, true);
        }
    }

    @Override
    public void onAutoLocationApplied(LocationBean newAutoBean) {
    }

    @Override
    public void onLocationsFailed() {
    }

    @Override
    public void onLocationAdded(LocationBean location) {
    }

    @Override
    public void onLocationRemoved(LocationBean location) {
        // These keys must match the ones the loaders write; LocalWeatherTask writes "_local" and
        // Forecast24hLoader the bare key.
        // The memory entry is dropped too, so a later refresh cannot serve a removed city's data
        // from memory.
        fileCache.clearCache(location.getKey() + "_local");
        fileCache.clearCache(location.getKey());
        fileCache.clearCache(location.getKey() + "_tips");
        fileCache.clearCache(location.getKey() + "_past");
        fileCache.clearCache(location.getKey() + "_alert");
        weatherCache.removeCache(location.getKey());
    }

    @Override
    public void onLocationUpdated(LocationBean location) {
    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {
    }

    @Override
    public void onKeyLookupFailed(String key) {
    }

    public void refreshIfSelected(LocationBean bean) {
        // Does the same as refreshCurrentLocation, but only for the given bean and only while it
        // is marked selected; a null bean is ignored.
        if (bean != null && bean.isSelected()) {
            refreshAll(System.currentTimeMillis(), bean.getKey(), false, true);
        }
    }

    public void clearListeners() {

        if (listeners != null) {
            listeners.clear();
        }
    }


    // 刷新Tips数据
    public void refreshTips(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        // Each refresh builds a new loader, so repeated or concurrent refreshes share nothing but
        // the caches and the listener list.
        new TipsLoader(requestId, locationKey, listeners, weatherCache, fileCache).loadData(ignoreCache, allowError);
    }

    // 刷新24小时预报数据
    public void refreshForecast24h(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        new Forecast24hLoader(requestId, locationKey, listeners, weatherCache, fileCache).loadData(ignoreCache, allowError);
    }

    // 刷新过去24小时数据
    public void refreshPast24h(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        new Past24hLoader(requestId, locationKey, listeners, weatherCache, fileCache).loadData(ignoreCache, allowError);
    }

    // 刷新本地数据
    public void refreshLocalData(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        new LocalWeatherTask(requestId, locationKey, listeners, weatherCache, fileCache).loadData(ignoreCache, allowError);
    }

    // Refreshes the alerts; they are posted as a sticky AlertEvent
    public void refreshAlert(long requestId, String locationKey, boolean ignoreCache, boolean allowError) {
        new AlertLoader(requestId, locationKey, listeners, weatherCache, fileCache).loadData(ignoreCache, allowError);
    }

    public WeatherCache getWeatherCache() {
        return weatherCache;
    }
}
