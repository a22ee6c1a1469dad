/*
 * Loads the observed conditions of the past 24 hours for one location key, trying memory, then
 * disk, then the network. Like the hourly loader, it stamps the shared update time on every store
 * and reports to the shared listener list. It differs in four ways: listeners are first told
 * onEmpty, the disk key carries a "_past" suffix, disk results are stored and delivered together
 * on the main thread, and disk-write failures are only logged. Error calls pass 3 as their second
 * argument, with 7, 6 or 5 depending on the path that failed.
 */
package com.evrotia.goweather.function.weather.module;

import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.exception.InvalidDataException;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.FileUtils2;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;

public class Past24hLoader extends WeatherRequestTask {
    /**
     * Disk store for the raw past-conditions JSON, kept under locationKey + "_past" so it never
     * collides with the hourly forecast entry for the same location.
     */
    private CacheProxy diskCache;

    public Past24hLoader(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners,
                         WeatherCache weatherCache, CacheProxy diskCache) {
        super(requestId, locationKey, listeners, weatherCache);
        this.diskCache = diskCache;
    }


    /**
     * Requests historical conditions with details enabled. A usable response is stored in memory
     * and on disk, then listeners get onPast24h; anything else ends in the callback's onError.
     */
    private void fetchPast24hFromNet() {
        String url = MessageFormat.format("https://api.accuweather.com/currentconditions/v1/{0}/historical/24.json?apikey=YOUR_API_KEY&details=true&language={1}",
                locationKey, language);
        Logger.d("", url);
        RequestManager.getInstance().enqueueJsonArray(buildRequest(url),
                new RequestManager.RequestCallback<ArrayList<Past24hBean>>() {
                    @Override
                    public void onSuccess(RequestBuilder requestBuilder, ArrayList<Past24hBean> response,
                                          String jsonResponse) {
                        // A null or empty list, or blank JSON, is rejected as InvalidDataException
                        // through this callback's onError. This keeps empty history out of both
                        // caches.
                        if (response == null || response.isEmpty() || TextUtils.isEmpty(jsonResponse)) {
                            onError(requestBuilder, new InvalidDataException("getPastDataFromNet, Url: "
                                    + url + " Json: " + jsonResponse));
                        } else {
                            // Stamping the location's update time here also makes the hourly
                            // forecast memory check pass, because both loaders share the same
                            // per-location timestamp.
                            weatherCache.putPast24h(locationKey, response);
                            weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                            Logger.d("", "过去24小时返回的数据");
                            // The suffixed storage key must match the one loadPast24hFromDiskCache
                            // reads and isDiskCacheExpired checks. Changing one without the others
                            // breaks the disk path.
                            diskCache.put(locationKey + "_past", jsonResponse.getBytes(), new CacheListenerAdapter() {
                                @Override
                                public String getKey() {
                                    return locationKey + "_past_" + requestId;
                                }

                                @Override
                                public void onRead(Cache cache, byte[] data, Object object, Object data2) {
                                    Logger.d("", "过去24小时数据缓存成功");
                                }

                                @Override
                                public void onError(Cache cache, Exception e, Object object, Object data2) {
                                    // A failed disk write is only logged here, with no error file
                                    // written; listeners are still notified below from the network
                                    // data.
                                    Logger.d("", "过去24小时数据缓存出错啦！！");
                                }
                            });
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onPast24h(requestId, locationKey, response);
                            }
                        }
                    }

                    @Override
                    public void onError(RequestBuilder requestBuilder, Exception error) {
                        Logger.d("", "过去24小时数据exception==" + error);
                        // Only rejected-data errors are sent to Firebase crash reporting;
                        // listeners get every error with code 7.
                        if (error instanceof InvalidDataException) {
                            FirebaseCrash.report(error);
                        }
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey, 7, 3, error);
                        }
                    }
                },
                Past24hBean.class);
    }

    /**
     * Reads and parses the stored JSON. Both the memory update and the listener calls are posted
     * together to the main thread, so the cache and the callback change at the same moment. A
     * failure fetches from the network unless cacheOnly is set.
     */
    private void loadPast24hFromDiskCache(final boolean cacheOnly) {
        diskCache.get(locationKey + "_past", new CacheListenerAdapter() {
            @Override
            public String getKey() {
                return locationKey + "_past_" + requestId;
            }

            @Override
            public void onRead(Cache cache, byte[] data, Object object, Object data2) {
                try {
                    final String json = new String(data);
                    Logger.d("", "");
                    Gson gson = new Gson();
                    final ArrayList<Past24hBean> past24hList = new ArrayList<>();
                    // Each element is mapped separately through Gson. Any bad element throws into
                    // the catch, so a partly parsed list is never stored.
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        past24hList.add(gson.fromJson(array.getJSONObject(i).toString(), Past24hBean.class));
                    }
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            weatherCache.putPast24h(locationKey, past24hList);
                            weatherCache.putUpdateTime(locationKey, System.currentTimeMillis());
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onPast24h(requestId, locationKey, past24hList);
                            }
                        }
                    });
                } catch (Exception e) {
                    // The original parse exception is passed on unwrapped. onError treats it
                    // exactly like a failed read.
                    onError(cache, e, object, data2);
                }
            }

            @Override
            public void onError(Cache cache, Exception e, Object object, Object data) {
                Logger.d("", "读取Past数据缓存出错了！！还是请求网络吧￣へ￣错误为=" + e);
                // Without cacheOnly, a disk failure becomes a network request; with cacheOnly, the
                // result is error 6 posted to the main thread.
                if (!cacheOnly) {
                    fetchPast24hFromNet();
                } else {
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (WeatherDataManager.WeatherListener listener : listeners) {
                                listener.onError(requestId, locationKey, 6,
                                        3, new Exception("jsmith:past 24 hour data in file is " +
                                                "out date,it's business layer return exception"));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the suffixed key, the same key used for disk reads and writes.
     */
    private boolean isDiskCacheExpired() {
        return diskCache.isExpired(locationKey + "_past");
    }

    /**
     * Chooses the source in the same order as the hourly loader, but first tells listeners
     * onEmpty. For example, with auto true, both caches are skipped and only fetchPast24hFromNet
     * runs; with auto false, a stale memory cache, a stale disk entry and cacheOnly true,
     * listeners get error 6.
     */
    @Override
    protected void loadData(boolean auto, boolean cacheOnly) {
        // onEmpty reaches listeners on the main thread: posted from a worker, inline otherwise.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (WeatherDataManager.WeatherListener listener : listeners) {
                        listener.onEmpty(requestId, locationKey);
                    }
                }
            });
        } else {
            for (WeatherDataManager.WeatherListener listener : listeners) {
                listener.onEmpty(requestId, locationKey);
            }
        }
        if (auto) {
            fetchPast24hFromNet();
        } else if (!weatherCache.isExpired(locationKey)) {
            loadPast24hFromMemory(cacheOnly);
        } else {
            if (!isDiskCacheExpired()) {
                loadPast24hFromDiskCache(cacheOnly);
            } else {
                if (!cacheOnly) {
                    fetchPast24hFromNet();
                } else {
                    // Here the error is posted only from a worker thread; on the main thread the
                    // listeners are called inline.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 6,
                                            3, new Exception("jsmith:past 24 hour data in " +
                                                    "file is out date,it's business layer return exception"));
                                }
                            }
                        });
                    } else {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey, 6,
                                    3, new Exception("jsmith:past 24 hour data in file is out " +
                                            "date,it's business layer return exception"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivers the cached list on the main thread when there is one. A null list falls back to
     * disk, then the network, and reports error 5 when cacheOnly forbids the request.
     */
    private void loadPast24hFromMemory(boolean cacheOnly) {
        // The list can be null while the update time is fresh, for example after only the hourly
        // forecast was stored for this location.
        final ArrayList<Past24hBean> past24hList = weatherCache.getPast24h(locationKey);
        if (past24hList != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onPast24h(requestId, locationKey, past24hList);
                        }
                    }
                });
            } else {
                for (WeatherDataManager.WeatherListener listener : listeners) {
                    listener.onPast24h(requestId, locationKey, past24hList);
                }
            }
        } else {
            if (!isDiskCacheExpired()) {
                loadPast24hFromDiskCache(cacheOnly);
            } else {
                if (!cacheOnly) {
                    fetchPast24hFromNet();
                } else {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ThreadExecutorProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (WeatherDataManager.WeatherListener listener : listeners) {
                                    listener.onError(requestId, locationKey, 5,
                                            3, new Exception("jsmith:past 24 hour data in " +
                                                    "file is out date,it's business layer return exception"));
                                }
                            }
                        });
                    } else {
                        for (WeatherDataManager.WeatherListener listener : listeners) {
                            listener.onError(requestId, locationKey, 5,
                                    3, new Exception("jsmith:past 24 hour data in file is out " +
                                            "date,it's business layer return exception"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the given text to past_data_error.txt under the network error directory, on the
     * background executor.
     */
    @Override
    protected void saveErrorLog(final String log) {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.saveStringToSDFile(log, DebugFlags.StoragePaths.networkErrorPath + File.separator + "past_data_error.txt");
            }
        });
    }
}
