/*
 * Loads one location's combined current, daily-forecast and map data and hands it to the shared
 * listener list through onCurrent, onForecast10Day and onMaps. loadData picks the source: the
 * network when ignoreCache is set, otherwise the memory cache while weatherCache.isExpired reports
 * false, then the file stored under locationKey + "_local" while that file is within its window,
 * and finally the network or an error depending on allowError. The network and file paths both
 * require a current bean and a non-empty daily list, refresh the stored location's time-zone
 * offset and fill its coordinates when unset, and put the bean into weatherCache. Failures reach
 * listeners as onError with action 7 for the network, 6 for the file or expired caches, and 5 from
 * the memory path.
 */
package com.evrotia.goweather.function.weather.module;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.exception.WeatherException;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Location;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.FileUtils2;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class LocalWeatherTask extends WeatherRequestTask {

    /**
     * The manager's shared file cache; this task reads and writes only the entry locationKey +
     * "_local", and its isExpired is the file-age check behind isCacheExpired.
     */
    private CacheProxy fileCache;

    /**
     * The listener list and weatherCache are the manager's own objects, stored by reference in the
     * base class, so listeners added or removed later still change who this task notifies.
     */
    public LocalWeatherTask(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners, WeatherCache weatherCache, CacheProxy fileCache) {
        super(requestId, locationKey, listeners, weatherCache);
        this.fileCache = fileCache;
    }

    private void fetchFromNetwork() {
        // locationKey fills {0} and language, read once in the base-class constructor, fills {1};
        // the template has no quotes, so MessageFormat inserts both strings as they are.
        final String url = MessageFormat.format(
                "https://api.accuweather.com/localweather/v1/{0}?apikey=YOUR_API_KEY&language={1}&details=true&getPhotos=true&metric=true",
                locationKey, language);
        // 日志中隐去apikey
        Logger.d("tlm", "本地数据：URL=" + url.replaceAll("apikey=[^&]*", "apikey=***"));
        // The callback receives both the parsed LocalDataBean and the raw JSON text; the bean
        // drives the checks and listener calls, while the raw text is what gets stored in the file
        // cache.
        RequestManager.getInstance().enqueueJsonObject(buildRequest(url), new RequestManager.RequestCallback<LocalDataBean>() {

            @Override
            public void onSuccess(RequestBuilder request, LocalDataBean localDataBean, String json) {

                // An empty body and an unparsed bean are handled alike: the bean stored in memory
                // for this key is reused and then goes through the same checks, and when json is
                // empty the file write further down is skipped.
                if (localDataBean == null || TextUtils.isEmpty(json)) {
                    // 请求正常但返回空，从用户上一次成功请求的缓存中拿数据
                    localDataBean = WeatherDataManager.getInstance().getWeatherCache().getLocalData(locationKey);
                    if (localDataBean == null) {
                        // 请求正常但返回空，而缓存中没有缓存，报错
                        onError(request, new WeatherException("requestBaseFromNet, Url: " + url + " Json: " + json));
                        return;
                    }
                }
                // 存取Current数据,目前只取第一条数据
                CurrentBean currentBean = localDataBean.getCurrentBean();
                if (currentBean != null) {
                    // onCurrent takes a list, so the single current bean is wrapped in a
                    // one-element list.
                    ArrayList<CurrentBean> currentBeans = new ArrayList<>();
                    currentBeans.add(currentBean);

                    // 存取daily十天预报数据
                    LocalDataBean.ForecastSummary forecastSummary = localDataBean.getForecastSummary();
                    // Each missing part routes to onError with a message naming it: no current
                    // bean, no forecast summary, or a null or empty daily list, and in each case
                    // nothing is cached or sent to onCurrent.
                    if (forecastSummary != null) {
                        List<Forecast10DayBean.DailyForecasts> dailyForecasts = forecastSummary.getDailyForecasts();
                        if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                            Forecast10DayBean forecast10DayBean = new Forecast10DayBean();
                            forecast10DayBean.setDailyForecasts(dailyForecasts);

                            // 刷新时区、经纬度信息
                            try {
                                Location location = localDataBean.getLocation();
                                if (location != null) {
                                    LocationBean bean = LocationManager2.getInstance().getLocationByKey(locationKey);
                                    // The offset is multiplied by 1000*60*60, so it is taken as
                                    // hours and stored as milliseconds: an offset of 8 gives
                                    // 8*3,600,000 = 28,800,000. updateLocation runs only when the
                                    // stored value differs, so an unchanged zone causes no write.
                                    if (bean != null
                                            && bean.getTimeZoneOffset() != location.getTimeZone().getGmtOffset() * 1000.0F * 60.0F
                                                    * 60.0F) {
                                        bean.setTimeZoneOffset((int) (location.getTimeZone().getGmtOffset() * 1000 * 60
                                                * 60)); //毫秒
                                        LocationManager2.getInstance().updateLocation(bean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                            // A separate try keeps the coordinate step independent: a failure in
                            // the time-zone step does not stop coordinates from being filled, and
                            // the reverse.
                            try {
                                Location location = localDataBean.getLocation();
                                if (location != null) {
                                    LocationBean bean = LocationManager2.getInstance().getLocationByKey(locationKey);
                                    if (bean != null) {
                                        // Coordinates are written only when none are stored yet
                                        // (both zero). Otherwise the stored pair is kept even if
                                        // the response differs.
                                        if (bean.getLatitude() == 0 && bean.getLongitude() == 0) {
                                            bean.setLatitude(location.getGeoPosition().getLatitude());
                                            bean.setLongitude(location.getGeoPosition().getLongitude());
                                            LocationManager2.getInstance().updateLocation(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.i("rkb", "注意，填充经纬度有崩溃");
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }

                            // From here on the data has passed every check. It goes to memory with
                            // the current time, then (when not empty) to the "_local" file, then to
                            // the listeners, so a listener reading weatherCache in its callback
                            // already sees the new bean.
                            LocalDataBean.Maps maps = localDataBean.getMaps();

                            // 把数据放进内存缓存
                            weatherCache.putLocalData(locationKey, localDataBean);
                            // 设置更新时间
                            weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                            // 把数据放到文件存储中
                            Logger.d("tlm", "从网络加载Local数据缓存");
                            // The raw response bytes are written instead of re-serialising the
                            // bean, and loadFromFileCache parses them again with Gson; getBytes
                            // here and new String(data) on reading both use the platform default
                            // charset, so the two sides match.
                            if (!TextUtils.isEmpty(json)) fileCache.put(locationKey + "_local", json.getBytes(), new CacheListenerAdapter() {
                                @Override
                                public String getKey() {
                                    // Adding requestId to the file key gives each request for the
                                    // same location its own callback key.
                                    return locationKey + "_local" + "_" + requestId;
                                }

                                @Override
                                public void onRead(Cache cache, byte[] bytes, Object extraInfo, Object obj) {
                                    Logger.d("tlm", "TLocal数据缓存成功");
                                }

                                @Override
                                public void onError(Cache cache, Exception e, Object extraInfo, Object obj) {
                                    Logger.d("tlm", "Local数据缓存失败了！");
                                    // A failed file write does not stop the listener calls below;
                                    // the stack trace is handed to saveErrorLog, which writes it
                                    // on a background thread.
                                    saveErrorLog(Log.getStackTraceString(e));
                                }
                            });

                            // 通知注册的监听
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onCurrent(requestId, locationKey, currentBeans);
                                listener.onForecast10Day(requestId, locationKey, forecast10DayBean);
                                listener.onMaps(requestId, locationKey, maps);
                            }
                        } else {// DailyForecasts == null
                            onError(request,new WeatherException("DailyForecasts == null or empty, Url: " + url + " Json: " + json));
                        }
                    } else {// summary == null
                        onError(request,new WeatherException("Summary == null, Url: " + url + " Json: " + json));
                    }
                } else {// CurrentBean == null
                    onError(request, new WeatherException("requestBaseFromNet, CurrentBean == null, Url: " + url + " Json: " + json));
                }
            }

            @Override
            public void onError(RequestBuilder request, Exception e) {
                Logger.d("tlm", "从网络获取Local数据失败，失败原因为=" + e);
                // 请求出错
                if (e instanceof WeatherException) {
                    FirebaseCrash.report(e);
                }
                // 通知监听
                for (WeatherDataManager.WeatherListener listener : listeners) {
                    // Action 7 marks a network-load failure; errorCode is always 0 here.
                    listener.onError(requestId, locationKey, 7, 0, e);
                }
            }
        }, LocalDataBean.class);
    }

    /**
     * allowError decides what a read or validation failure does: false falls back to a network
     * fetch, true reports action 6 to the listeners on the main thread.
     */
    private void loadFromFileCache(final boolean allowError) {
        fileCache.get(locationKey + "_local", new CacheListenerAdapter() {
            @Override
            public String getKey() {
                return locationKey + "_local" + "_" + requestId;
            }

            @Override
            public void onRead(Cache cache, byte[] data, Object extraInfo, Object obj) {
                try {
                    String json = new String(data);
                    // Parsing, the missing-part checks and the calls on the parsed bean all sit
                    // inside the try, so malformed JSON or a null bean or summary ends in the
                    // catch below and is handled like a read failure.
                    LocalDataBean localDataBean = new Gson().fromJson(json, LocalDataBean.class);

                    // The bean is cached and stamped with the current time before the checks, so
                    // even a file written a day earlier counts as fresh in memory from now on.
                    weatherCache.putLocalData(locationKey, localDataBean);
                    weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                    // 存取Current数据,目前只取第一条数据
                    CurrentBean currentBean = localDataBean.getCurrentBean();
                    if (currentBean != null) {
                        final ArrayList<CurrentBean> currentBeans = new ArrayList<>();
                        currentBeans.add(currentBean);

                        // 存取daily十天预报数据
                        List<Forecast10DayBean.DailyForecasts> dailyForecasts = localDataBean.getForecastSummary()
                                .getDailyForecasts();
                        if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                            final Forecast10DayBean forecast10DayBean = new Forecast10DayBean();
                            forecast10DayBean.setDailyForecasts(dailyForecasts);

                            // 更新经纬度和时区
                            try {
                                Location location = localDataBean.getLocation();
                                if (location != null) {
                                    LocationBean bean = LocationManager2.getInstance().getLocationByKey(locationKey);
                                    if (bean != null) {
                                        if (bean.getTimeZoneOffset() != location.getTimeZone().getGmtOffset() * 1000.0F * 60.0F
                                                * 60.0F) {
                                            bean.setTimeZoneOffset((int) (location.getTimeZone().getGmtOffset() * 1000 * 60
                                                    * 60));//毫秒
                                            LocationManager2.getInstance().updateLocation(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }
                            try {
                                Location location = localDataBean.getLocation();
                                if (location != null) {
                                    LocationBean bean = LocationManager2.getInstance().getLocationByKey(locationKey);
                                    if (bean != null) {
                                        if (bean.getLatitude() == 0 && bean.getLongitude() == 0) {
                                            bean.setLatitude(location.getGeoPosition().getLatitude());
                                            bean.setLongitude(location.getGeoPosition().getLongitude());
                                            LocationManager2.getInstance().updateLocation(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.i("rkb", "注意，填充经纬度有崩溃");
                                e.printStackTrace();
                                FirebaseCrash.report(e);
                            }

                            final LocalDataBean.Maps maps = localDataBean.getMaps();

                            // Listener calls are posted to the main thread, since the thread that
                            // runs onRead is chosen by the file cache.
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (WeatherDataManager.WeatherListener listener : listeners) {
                                        listener.onCurrent(requestId, locationKey, currentBeans);
                                        listener.onForecast10Day(requestId, locationKey, forecast10DayBean);
                                        listener.onMaps(requestId, locationKey, maps);
                                    }
                                }
                            });
                        } else {// DailyForecasts == null
                            onError(cache, new WeatherException("requestBaseFromCache. DailyForecasts == null or empty LocationKey: " + locationKey
                                    + " Json: " + json), extraInfo, obj);
                        }
                    } else {// CurrentBean == null
                        onError(cache, new WeatherException("requestBaseFromCache. CurrentBean == null LocationKey: " + locationKey + " Json: "
                                + json), extraInfo, obj);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or checking is passed to this listener's own
                    // onError, so it takes the same network-or-error decision as a failed read.
                    onError(cache, e, extraInfo, obj);
                }
            }

            @Override
            public void onError(Cache cache, final Exception e, Object extraInfo, Object obj) {
                super.onError(cache, e, extraInfo, obj);
                // 存储出错
                if (e instanceof WeatherException) {
                    FirebaseCrash.report(e);
                }
                // With allowError false, a corrupt or incomplete file still leads to fresh data
                // from the network; otherwise listeners get action 6 and no request is made.
                if (!allowError) {
                    fetchFromNetwork();
                } else {
                    // 通知监听
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(requestId, locationKey, 6, 0, e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reuses the bean that either other path stored in weatherCache, so no location update and no
     * file write happen here. When the memory entry is null, it continues down the same
     * file-then-network chain as loadData, but reports action 5 instead of 6 when the file is out
     * of date.
     */
    private void loadFromMemoryCache(boolean allowError) {
        final LocalDataBean localDataBean = weatherCache.getLocalData(locationKey);
        if (localDataBean != null) {
            CurrentBean currentBean = localDataBean.getCurrentBean();
            final ArrayList<CurrentBean> currentBeans = new ArrayList<>();
            currentBeans.add(currentBean);

            List<Forecast10DayBean.DailyForecasts> dailyForecasts = localDataBean.getForecastSummary().getDailyForecasts();
            final Forecast10DayBean forecast10DayBean = new Forecast10DayBean();
            forecast10DayBean.setDailyForecasts(dailyForecasts);

            final LocalDataBean.Maps maps = localDataBean.getMaps();

            // Off the main thread the listener calls are posted; on it they run directly, so
            // listeners are notified before this method returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onCurrent(requestId, locationKey, currentBeans);
                            listener.onForecast10Day(requestId, locationKey, forecast10DayBean);
                            listener.onMaps(requestId, locationKey, maps);
                        }
                    }
                });
            } else {
                for (WeatherDataManager.WeatherListener listener : listeners) {
                    listener.onCurrent(requestId, locationKey, currentBeans);
                    listener.onForecast10Day(requestId, locationKey, forecast10DayBean);
                    listener.onMaps(requestId, locationKey, maps);
                }
            }
        } else {
            // 没有数据了，尝试从文件缓存中获取
            if (!isCacheExpired(locationKey + "_local")) {
                // The file is read only while isCacheExpired is false, which means it exists, is
                // not empty and is within its window.
                loadFromFileCache(allowError);
            }
            // 文件缓存也过期了
            else {
                // With allowError false an expired file leads to a network fetch; with true the
                // listeners get action 5 on the main thread.
                if (!allowError) {
                    fetchFromNetwork();
                } else {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 5, 0,
                                            new Exception("kfoster: base data in file is out date,it's business layer return exception"));
                                }
                            }
                        });
                    } else {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey, 5, 0,
                                    new Exception("kfoster: base data in file is out date,it's business layer return exception"));
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void loadData(boolean ignoreCache, boolean allowError) {
        if (ignoreCache) {
            fetchFromNetwork();
        } else if (!weatherCache.isExpired(locationKey)) {
            // 当前如果有内存缓存数据
            loadFromMemoryCache(allowError);
        } else {
            // 没有数据了，尝试从文件缓存中获取
            if (!isCacheExpired(locationKey + "_local")) {
                loadFromFileCache(allowError);
            } else {
                // 文件缓存也过期了
                if (!allowError) {
                    fetchFromNetwork();
                } else {
                    // The same thread check as in loadFromMemoryCache: from the main thread the
                    // error callbacks run before loadData returns, from other threads they are
                    // posted.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 6, 0,
                                            new Exception("kfoster:base data in cache is out date ,it's business layer return exception"));
                                }
                            }
                        });
                    } else {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey, 6, 0,
                                    new Exception("kfoster:base data in cache is out date ,it's business layer return exception"));
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns fileCache.isExpired, which is true when the file is missing, empty or past its window.
     * So true here means the file cannot be used.
     */
    private boolean isCacheExpired(String key) {
        return fileCache.isExpired(key);
    }

    @Override
    protected void saveErrorLog(final String info) {
        // The write is moved to a background executor so the caller's thread does not wait on
        // storage.
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.saveStringToSDFile(info, DebugFlags.StoragePaths.networkErrorPath + File.separator + "local_data_error.txt");
            }
        });
    }
}
