/*
 * Base for the weather loaders: it holds the request id, location key, the manager's shared
 * listener list and memory cache, and the language code read once at construction. Subclasses
 * implement loadData and saveErrorLog, and buildRequest gives each of them gzip requests.
 */
package com.evrotia.goweather.function.weather.module;

import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.util.IconUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 天气请求基类
 */
abstract class WeatherRequestTask {

    protected ArrayList<WeatherDataManager.WeatherListener> listeners;
    protected WeatherCache weatherCache;
    protected String locationKey;
    /**
     * Read once when the task is built, so a language change affects only tasks created
     * afterwards.
     */
    protected String language;
    protected long requestId;


    protected WeatherRequestTask(long requestId, String locationKey, ArrayList<WeatherDataManager.WeatherListener> listeners, WeatherCache cache) {
        this.requestId = requestId;
        this.listeners = listeners;
        this.weatherCache = cache;
        this.locationKey = locationKey;

        // 获取语言
        this.language = IconUtils.getLanguageCode();
    }

    protected abstract void loadData(boolean ignoreCache, boolean allowError);

    protected abstract void saveErrorLog(String info);

    // 构建请求
    public RequestBuilder buildRequest(String url) {
        // Each request enables gzip on the builder and also sends an Accept-Encoding: gzip header,
        // with no other headers.
        RequestBuilder request = new RequestBuilder().setUrl(url).setGzip(true);
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept-Encoding", "gzip");
        request.setHeaders(header);
        return request;
    }
}
