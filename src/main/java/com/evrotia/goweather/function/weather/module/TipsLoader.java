/*
 * Loads the daily index ("tips") list for one location and delivers it to the registered
 * listeners. It chooses among three sources: the in-memory weatherCache, a disk entry in the
 * CacheProxy stored under locationKey + "_tips", and a network request. loadData picks the source:
 * a UI request always goes to the network; otherwise valid in-memory weather data leads to
 * loadTips, while expired data falls back to the disk entry, then to the network unless
 * autoForward is set, in which case listeners get an error instead. A disk read parses the stored
 * JSON array into TipsBean items and refills weatherCache on the main thread. A network success
 * fills weatherCache, stores the raw response on disk and then notifies listeners.
 */
package com.evrotia.goweather.function.weather.module;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.exception.DataException;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.util.FileUtils2;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载指数部分的数据类
 */
class TipsLoader extends WeatherRequestTask {

    /**
     * Disk cache holding each location's raw tips JSON under the key locationKey + "_tips". The
     * same key is used for reading, writing and the expiry check, so all three must stay in step.
     */
    private CacheProxy cache;
    public TipsLoader(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners,
            WeatherCache weatherCache, CacheProxy cache) {
        // The superclass keeps requestId, locationKey, listeners and weatherCache, which this
        // class then reads as inherited fields.
        super(requestId, locationKey, listeners, weatherCache);
        this.cache = cache;
    }

    /**
     * Entry point. Listeners always get onLoadStart on the main thread before any lookup
     * begins. When this runs on another thread, the notification is posted to the main thread
     * rather than delivered inline.
     */
    @Override
    protected void loadData(boolean isUIRequest, final boolean autoForward) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (WeatherDataManager.WeatherListener listener : listeners) {
                        listener.onLoadStart(requestId, locationKey);
                    }
                }
            });
        } else {
            for (WeatherDataManager.WeatherListener listener : listeners) {
                listener.onLoadStart(requestId, locationKey);
            }
        }

        // UI-driven requests skip both caches and always fetch from the network.
        if (isUIRequest) {
            loadTipsFromNet();
            return;
        }
        // Expiry of the location's whole weather data decides whether in-memory tips are tried at
        // all; once it has expired, only the disk entry's own expiry is checked.
        boolean outDate = weatherCache.isExpired(locationKey);
        if (!outDate) {
            loadTips(autoForward);
        } else {
            if (!isTipsCacheExpired()) {
                loadTipsFromCache(autoForward);
            } else {
                // With autoForward set, the network is never contacted from here; listeners get an
                // error carrying the codes 6 and 2 instead.
                if (!autoForward) {
                    loadTipsFromNet();
                } else if (Looper.myLooper() != Looper.getMainLooper()) {
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(requestId, locationKey,
                                        6,
                                        2,
                                        new Exception("jdoe:tips data in cache is out date ,"
                                                + "it's business layer return exception"));
                            }
                        }
                    });
                } else {
                    for (WeatherDataManager.WeatherListener listener : listeners) {
                        listener.onError(requestId, locationKey,
                                6,
                                2,
                                new Exception("jdoe:tips data in cache is out date ,"
                                        + "it's business layer return exception"));
                    }
                }
            }
        }
    }

    /**
     * The message is written to current_data_error.txt under the network-error storage path on a
     * background executor, so the caller does no file I/O.
     */
    @Override
    protected void saveErrorLog(final String errorMessage) {

        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                String file = DebugFlags.StoragePaths.networkErrorPath
                        + File.separator + "current_data_error.txt";
                FileUtils2.saveStringToSDFile(errorMessage, file);
            }
        });
    }

    private void loadTipsFromCache(final boolean autoForward) {
        // The entry key and the listener's key differ: getKey appends requestId, while the entry
        // itself is read under locationKey + "_tips".
        cache.get(locationKey + "_tips", new CacheListenerAdapter() {
            @Override
            public String getKey() {
                return locationKey + "_tips_" + requestId;
            }

            @Override
            public void onRead(Cache cache, byte[] data, Object extra1, Object extra2) {
                // Bytes are decoded with the platform default charset, matching the plain
                // getBytes() used when the network response is stored.
                String result = new String(data);
                try {
                    Gson gson = new Gson();
                    final ArrayList<TipsBean> tips = new ArrayList<>();
                    // Each array element is turned back into a string and converted by Gson on its
                    // own. Any failure, including a payload that is not a JSON array, drops into
                    // the catch below.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        TipsBean item = gson.fromJson(obj.toString(), TipsBean.class);
                        tips.add(item);
                    }
                    Logger.d("wdw", "读取Tips数据缓存=");
                    // The cache write and the listener calls are posted to the main thread
                    // together. The update time is set to the moment of this read, not to when the
                    // data was fetched.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            weatherCache.putTips(locationKey, tips);
                            weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onTips(requestId, locationKey, tips);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is routed through this listener's own onError, so a corrupt
                    // entry gets the same fallback as a failed read: a network fetch, or an error
                    // when autoForward is set.
                    onError(
                            cache,
                            new DataException(
                                    "getTipsDataFromCache, LocationKey: " + locationKey
                                            + " Json: " + result),
                            extra1, extra2);
                }
            }

            @Override
            public void onError(Cache cache, Exception exception, Object extra1, Object extra2) {
                Logger.d("wdw", "读取Tips数据缓存出错了！！还是请求网络吧￣へ￣exception=" + exception);
                // Without autoForward, an unreadable or corrupt disk entry falls back to the
                // network.
                if (!autoForward) {
                    loadTipsFromNet();
                } else {
                    // Here the error is always posted to the main thread, whichever thread the
                    // cache callback ran on.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(
                                        requestId, locationKey,
                                        6,
                                        2,
                                        new Exception("jdoe:get tips data from "
                                                + "cache error,it's business layer return exception"));
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Used while the location's weather data is still valid. A list found in memory is delivered
     * directly; otherwise the same disk, then network-or-error order as loadData follows, except
     * that the error reports code 5 instead of 6.
     */
    private void loadTips(final boolean autoForward) {
        final ArrayList<TipsBean> tips = weatherCache.getTips(locationKey);
        // Only null counts as missing; an empty list held in memory is still delivered as it is.
        if (tips != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onTips(requestId, locationKey, tips);
                        }
                    }
                });
            } else {
                for (WeatherDataManager.WeatherListener listener : listeners) {
                    listener.onTips(requestId, locationKey, tips);
                }
            }

        } else {
            if (!isTipsCacheExpired()) {
                loadTipsFromCache(autoForward);
            } else {
                if (!autoForward) {
                    loadTipsFromNet();
                } else {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(
                                            requestId, locationKey,
                                            5,
                                            2,
                                            new Exception("jdoe:tips data in cache is out date ,"
                                                    + "it's business layer return exception"));
                                }
                            }
                        });

                    } else {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(
                                    requestId, locationKey, 5,
                                    2,
                                    new Exception("jdoe:tips data in cache is out date ,"
                                            + "it's business layer return exception"));
                        }
                    }

                }
            }
        }
    }

    private void loadTipsFromNet() {
        // MessageFormat fills {0} with locationKey and {1} with the inherited language field.
        final String url = MessageFormat.format("https://api.accuweather.com/indices/v1/daily/1day/"
                + "{0}/groups/1?apikey=YOUR_API_KEY&language={1}",
                locationKey, language);
        // The apikey query value is masked before the URL is logged.
        Logger.d("wdw", "Tips：URL=" + url.replaceAll("apikey=[^&]*", "apikey=***"));
        // RequestManager parses the body as a JSON array of TipsBean; the callback receives both
        // the parsed list and the raw response string.
        RequestManager.getInstance().enqueueJsonArray(
                buildRequest(url),
                new RequestManager.RequestCallback<ArrayList<TipsBean>>() {
                    @Override
                    public void onSuccess(RequestBuilder requestBuilder, ArrayList<TipsBean> data,
                            String responseString) {
                        // A null or empty list, or an empty raw body, counts as failure. An empty
                        // result is therefore never cached or delivered; it reaches listeners
                        // through onError with code 7.
                        if (data == null || data.isEmpty() || TextUtils.isEmpty(responseString)) {
                            onError(requestBuilder,
                                    new DataException("getTipsDataFromNet, Url: " + url
                                            + " Json: " + responseString));
                            return;
                        }
                        // The memory cache is filled first, then the raw string is handed to the
                        // disk cache. Listeners are notified right away, without waiting for the
                        // disk write to finish.
                        weatherCache.putTips(locationKey, data);
                        weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                        Logger.d("wdw", "从网络加载Tips数据缓存");
                        //result get success,save to cache
                        cache.put(locationKey + "_tips",
                                responseString.getBytes(), new CacheListenerAdapter() {
                                    @Override
                                    public String getKey() {
                                        return locationKey + "_tips_" + requestId;
                                    }

                                    // On a write, the onRead callback only logs that the entry was
                                    // stored.
                                    @Override
                                    public void onRead(Cache cache, byte[] data,
                                            Object extra1, Object extra2) {
                                        Logger.d("wdw", "Tips数据缓存成功");
                                    }

                                    @Override
                                    public void onError(
                                            Cache cache, Exception exception,
                                            Object extra1, Object extra2) {
                                        Logger.d("wdw", "Tips数据缓存失败了！");
                                        // Only disk-write failures are saved to the error file;
                                        // listeners have already received the data by then.
                                        saveErrorLog(Log.getStackTraceString(exception));
                                    }
                                });
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onTips(requestId, locationKey, data);
                        }
                    }

                    @Override
                    public void onError(RequestBuilder requestBuilder, Exception exception) {
                        // A network failure is always passed to listeners; this path has no cache
                        // fallback.
                        Logger.d("wdw", "从网络获取Tips数据失败，失败原因为=" + exception);
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey,
                                    7,
                                    2,
                                    exception);
                        }
                    }
                }, TipsBean.class);
    }

    /**
     * True when this location's tips entry on disk is missing, empty or past its window, so it
     * must be fetched again.
     */
    private boolean isTipsCacheExpired() {
        return cache.isExpired(locationKey + "_tips");
    }
}
