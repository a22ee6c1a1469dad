/*
 * Loads the hourly forecast for one location key from one of three sources: the in-memory
 * WeatherCache, the disk CacheProxy, or the network. loadData is the entry point. It first tells
 * every listener onFinish, then picks a source from the auto and cacheOnly flags and the expiry
 * state of each cache. A network success fills the memory cache, stamps the update time and writes
 * the raw JSON to disk. A disk read parses that JSON back and fills memory the same way. Each path
 * ends in onForecast24h or onError on the shared listener list.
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
import com.evrotia.goweather.exception.InvalidDataException;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.FileUtils2;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;

class Forecast24hLoader extends WeatherRequestTask {
    /**
     * Disk store that holds the raw JSON response under the bare location key. This class reads
     * it, writes it and checks it for expiry.
     */
    private CacheProxy diskCache;

    public Forecast24hLoader(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners,
                             WeatherCache weatherCache, CacheProxy diskCache) {
        super(requestId, locationKey, listeners, weatherCache);
        this.diskCache = diskCache;
    }

    /**
     * Downloads the forecast and, on a usable response, updates both caches before notifying
     * listeners. The callback's onError is the single failure exit, used both for request errors
     * and for responses this method rejects.
     */
    private void fetchForecast24hFromNet() {
        // MessageFormat puts locationKey in {0} and the inherited language field in {1}.
        // buildRequest, inherited too, wraps the URL for RequestManager.
        String url = MessageFormat.format("https://api.accuweather.com/forecasts/v1/hourly/24hour/{0}?apikey=YOUR_API_KEY&language={1}",
                locationKey, language);
        Logger.d("", url);
        RequestManager.getInstance().enqueueJsonArray(buildRequest(url),
                new RequestManager.RequestCallback<ArrayList<Forecast24hBean>>() {
                    @Override
                    public void onSuccess(RequestBuilder requestBuilder, ArrayList<Forecast24hBean> response,
                                          String jsonResponse) {
                        // A null or empty list, or blank raw JSON, counts as a failure. It is
                        // turned into an InvalidDataException and sent to this callback's own
                        // onError, so listeners never receive an empty forecast.
                        if (response == null || response.isEmpty() || TextUtils.isEmpty(jsonResponse)) {
                            onError(requestBuilder, new InvalidDataException("getForecast24hFromNet, Url: "
                                    + url + " Json: " + jsonResponse));
                        } else {
                            // The update time is kept per location key, not per kind of data.
                            // Stamping it here makes WeatherCache.isExpired report the whole
                            // location fresh for the next 24 hours.
                            weatherCache.putForecast24h(locationKey, response);
                            weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                            Logger.d("", jsonResponse);
                            // The raw JSON text goes to disk rather than the parsed list, so
                            // loadForecast24hFromDiskCache can parse it again. The storage key
                            // matches the one isDiskCacheExpired is given. Write failures are only
                            // logged and passed to saveErrorLog; they never reach the weather
                            // listeners.
                            diskCache.put(locationKey + "", jsonResponse.getBytes(), new CacheListenerAdapter() {
                                @Override
                                public String getKey() {
                                    // The listener key appends the request id to the location key,
                                    // so it differs from the storage key used in put.
                                    return locationKey + "" + requestId;
                                }

                                @Override
                                public void onRead(Cache cache, byte[] data, Object object, Object data2) {
                                    Logger.d("", "");
                                }

                                @Override
                                public void onError(Cache cache, Exception e, Object object, Object data2) {
                                    Logger.d("", "24小时预测缓存数据失败了 ￣へ￣");
                                    saveErrorLog(Log.getStackTraceString(e));//保存24小时天气缓存错误的信息
                                }
                            });
                            // Listeners get the same list instance that was just stored in memory.
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onForecast24h(requestId, locationKey, response);
                            }
                        }
                    }

                    @Override
                    public void onError(RequestBuilder requestBuilder, Exception error) {
                        Logger.d("", "从网络获取24小时预测数据失败，原因=" + error);
                        // Only malformed-data failures, including the rejected empty response
                        // above, go to Firebase crash reporting. Other request errors reach only
                        // the listeners.
                        if (error instanceof InvalidDataException) {
                            FirebaseCrash.report(error);
                        }
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            // Code 7 is used only on the network path; the disk path uses 6 and
                            // the memory path 5. The second argument, 1, is the same for every
                            // error in this loader.
                            listener.onError(requestId, locationKey, 7, 1, error);
                        }
                    }
                },
                Forecast24hBean.class);
    }

    /**
     * Reads the stored JSON and delivers it as a forecast list. cacheOnly decides what a read or
     * parse failure does: fetch from the network, or report error 6 without any request.
     */
    private void loadForecast24hFromDiskCache(final boolean cacheOnly) {
        diskCache.get(locationKey + "", new CacheListenerAdapter() {
            @Override
            public String getKey() {
                return locationKey + "" + requestId;
            }

            @Override
            public void onRead(Cache cache, byte[] data, Object object, Object data2) {
                // The bytes are decoded with the platform default charset, the same one getBytes()
                // used when the data was written.
                final String json = new String(data);
                Logger.d("", "24小时预测读取缓存onFinish");
                final ArrayList<Forecast24hBean> result = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    // Each array element is turned back into a JSON string and mapped by Gson. If
                    // any element fails, the whole result is dropped through the catch below, so
                    // no partial list is delivered.
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        result.add(gson.fromJson(array.getJSONObject(i).toString(), Forecast24hBean.class));
                    }
                    // The memory cache is filled on the thread that runs this callback, and only
                    // the listener notification is posted to the main thread. Refreshing the
                    // update time sends the next non-auto loadData within 24 hours down the memory
                    // path.
                    weatherCache.putForecast24h(locationKey, result);
                    weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onForecast24h(requestId, locationKey, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A corrupt file is handled like a failed read. The parse error is wrapped as
                    // InvalidDataException and sent through onError, which retries over the
                    // network unless cacheOnly is set.
                    onError(cache, new InvalidDataException("getForecast24hFromCache, LocationKey: "
                            + locationKey + " Json: " + json), object, data2);
                }
            }

            @Override
            public void onError(Cache cache, Exception e, Object object, Object data) {
                e.getStackTrace();
                Logger.d("", "24小时预测读取缓存onException：失败了=" + e);
                // Without cacheOnly, a disk failure silently becomes a network request, and
                // listeners see only that request's outcome.
                if (!cacheOnly) {
                    fetchForecast24hFromNet();
                } else {
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(requestId, locationKey, 6,
                                        1, new Exception("jsmith:forecast 24 hour data in " +
                                                "file is out date,it's business layer return exception"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Callers pass locationKey + "", which is the same key the disk write and read use.
     */
    private boolean isDiskCacheExpired(String key) {
        return diskCache.isExpired(key);
    }

    /**
     * Chooses the data source. auto forces the network. Otherwise memory is used when its update
     * time is fresh, then disk when it has not expired, then the network unless cacheOnly is set.
     * For example, with auto false, stale memory and a fresh disk entry, the disk is read; if the
     * disk entry is also stale and cacheOnly is true, listeners get error 6 and no request is
     * made.
     */
    @Override
    protected void loadData(boolean auto, boolean cacheOnly) {
        // onFinish is posted to the main thread when this runs on a worker, and called inline when
        // already on the main thread. Either way it reaches listeners before any data callback
        // from this request.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (WeatherDataManager.WeatherListener listener : listeners) {
                        listener.onFinish(requestId, locationKey);
                    }
                }
            });
        } else {
            for (WeatherDataManager.WeatherListener listener : listeners) {
                listener.onFinish(requestId, locationKey);
            }
        }
        if (auto) {
            fetchForecast24hFromNet();
        } else if (!weatherCache.isExpired(locationKey)) {
            loadForecast24hFromMemory(cacheOnly);
        } else {
            if (!isDiskCacheExpired(locationKey + "")) {
                loadForecast24hFromDiskCache(cacheOnly);
            } else {
                if (!cacheOnly) {
                    fetchForecast24hFromNet();
                } else {
                    // With both caches stale and the network not allowed, the only result is an
                    // error, posted to the main thread.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(requestId, locationKey, 6,
                                        1, new Exception("jsmith:forecast 24 h data in file is " +
                                                "out date,it's business layer return exception"));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Appends the given text to forecast_data_error.txt under the network error directory. The
     * file write runs on the background executor so the caller is not blocked; the disk-write
     * failure handler calls it.
     */
    @Override
    protected void saveErrorLog(final String log) {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.saveStringToSDFile(log, DebugFlags.StoragePaths.networkErrorPath + File.separator + "forecast_data_error.txt");
            }
        });
    }

    /**
     * Delivers the stored list if there is one. Otherwise it follows the same disk, network or
     * error chain as loadData, except that its cacheOnly error uses code 5 instead of 6.
     */
    private void loadForecast24hFromMemory(boolean cacheOnly) {
        // The list can be null even though isExpired was false, because storing other kinds of
        // data for this location also refreshes the shared update time.
        final ArrayList<Forecast24hBean> forecastList = weatherCache.getForecast24h(locationKey);
        if (forecastList != null) {
            // Listeners are called on the main thread: posted from a worker, inline otherwise.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onForecast24h(requestId, locationKey, forecastList);
                        }
                    }
                });
            } else {
                for (WeatherDataManager.WeatherListener listener : listeners) {
                    listener.onForecast24h(requestId, locationKey, forecastList);
                }
            }
        } else {
            if (!isDiskCacheExpired(locationKey + "")) {
                loadForecast24hFromDiskCache(cacheOnly);
            } else {
                if (!cacheOnly) {
                    fetchForecast24hFromNet();
                } else {
                    // Both branches post to the main thread, so this error arrives asynchronously
                    // even when loadData was called on the main thread.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 5,
                                            1, new Exception("jsmith:forecast 24 hour data in " +
                                                    "file is out date,it's business layer return exception"));
                                }
                            }
                        });
                    } else {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 5,
                                            1, new Exception("jsmith:forecast 24 hour data " +
                                                    "in file is out date,it's business layer return exception"));
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
