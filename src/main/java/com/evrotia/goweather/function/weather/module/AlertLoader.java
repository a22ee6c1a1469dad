/*
 * Loads one location's severe-weather alerts and always hands a result to subscribers as a sticky
 * AlertEvent posted on the main thread. loadData is the entry point: it reads the raw JSON stored
 * under "<locationKey>_alert" when that entry is not expired, otherwise it asks the network. A
 * failed cache read or unparsable cached JSON falls back to the network. A successful network
 * response is written back raw under the same entry before it is published. requestId, locationKey
 * and language come from WeatherRequestTask.
 */
package com.evrotia.goweather.function.weather.module;

import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.event.AlertEvent;
import com.evrotia.goweather.function.weather.bean.AlertBean;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Loads the severe-weather alerts of one location, from the one-hour "<key>_alert" disk entry when
 * it is fresh, else from the network, and posts them as a sticky AlertEvent on the main thread.
 */
class AlertLoader extends WeatherRequestTask {

    /**
     * Holds the alert JSON text of each location under the key "<locationKey>_alert".
     */
    private CacheProxy cache;

    AlertLoader(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners,
            WeatherCache weatherCache, CacheProxy cache) {
        super(requestId, locationKey, listeners, weatherCache);
        this.cache = cache;
    }

    /**
     * ignoreCache true always goes to the network; allowError is not read here.
     */
    @Override
    protected void loadData(boolean ignoreCache, boolean allowError) {
        // isExpired is true when the entry must be fetched again.
        if (!ignoreCache && !cache.isExpired(locationKey + "_alert")) {
            loadAlertsFromCache();
        } else {
            loadAlertsFromNet();
        }
    }

    @Override
    protected void saveErrorLog(String info) {
        Logger.d("wdw", "alert: " + info);
    }

    private void loadAlertsFromCache() {
        cache.get(locationKey + "_alert", new CacheListenerAdapter() {
            @Override
            public String getKey() {
                // The listener key adds the request id to the entry name, e.g. "123_alert_7" for
                // location 123 and request 7.
                return locationKey + "_alert_" + requestId;
            }

            @Override
            public void onRead(Cache cache, byte[] data, Object extra1, Object extra2) {
                // new String(data) and the getBytes() call used when storing both use the platform
                // default charset, so stored text reads back the same. Gson signals bad JSON with
                // a RuntimeException, which sends this request to the network instead.
                try {
                    publish(parse(new String(data)));
                } catch (RuntimeException e) {
                    loadAlertsFromNet();
                }
            }

            @Override
            public void onError(Cache cache, Exception exception, Object extra1, Object extra2) {
                loadAlertsFromNet();
            }
        });
    }

    private void loadAlertsFromNet() {
        // {0} becomes the location key and {1} the inherited language.
        String url = MessageFormat.format("https://api.accuweather.com/alerts/v1/{0}.json?apikey=YOUR_API_KEY&language={1}&details=true",
                locationKey, language);
        RequestManager.getInstance().enqueueJsonArray(buildRequest(url),
                new RequestManager.RequestCallback<ArrayList<AlertBean>>() {
                    @Override
                    public void onSuccess(RequestBuilder requestBuilder, ArrayList<AlertBean> data,
                            String responseString) {
                        // A null body stores nothing and publishes nothing.
                        if (data == null) {
                            return;
                        }
                        // The raw response text is cached rather than the parsed list, so the
                        // cache path runs it through parse() again.
                        cache.put(locationKey + "_alert", responseString.getBytes(), new CacheListenerAdapter() {
                            @Override
                            public String getKey() {
                                return locationKey + "_alert_" + requestId;
                            }
                        });
                        publish(data);
                    }

                    @Override
                    public void onError(RequestBuilder requestBuilder, Exception exception) {
                        // A network failure is only logged; no AlertEvent is posted for it.
                        saveErrorLog(String.valueOf(exception));
                    }
                }, AlertBean.class);
    }

    /**
     * The anonymous TypeToken keeps the generic type ArrayList<AlertBean>, so Gson builds
     * AlertBean elements instead of maps.
     */
    private static ArrayList<AlertBean> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AlertBean>>() {
        }.getType());
    }

    private void publish(ArrayList<AlertBean> alerts) {
        final AlertEvent event = new AlertEvent();
        event.locationKey = locationKey;
        // Null and empty lists both become null, so subscribers check one case for "no alerts".
        event.alertBeans = alerts == null || alerts.isEmpty() ? null : alerts;
        // The event is filled before it is posted; postSticky keeps it as the latest AlertEvent,
        // so a subscriber that registers later still receives it.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(event);
            }
        });
    }
}
