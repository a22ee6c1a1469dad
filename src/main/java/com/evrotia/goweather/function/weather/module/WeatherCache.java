/*
 * Per-location, in-memory store of hourly forecast, past-24-hour, tips and local data lists, keyed
 * by location key. It also keeps one update timestamp per location, which isExpired checks against
 * a 24-hour limit. That timestamp is shared by all kinds of data, so storing any kind through
 * putUpdateTime refreshes the whole location. No locking is done, and the HashMaps are
 * unsynchronized.
 */
package com.evrotia.goweather.function.weather.module;

import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherCache {
    /**
     * Milliseconds from System.currentTimeMillis(), one per location key. This is the only input
     * to isExpired.
     */
    private HashMap<String, Long> updateTimes = new HashMap<>(4);
    private HashMap<String, ArrayList<Forecast24hBean>> forecast24hCache = new HashMap<>(4);
    private HashMap<String, ArrayList<TipsBean>> tipsCache = new HashMap<>(4);
    private HashMap<String, ArrayList<Past24hBean>> past24hCache = new HashMap<>(4);
    private HashMap<String, LocalDataBean> localDataCache = new HashMap<>(4);
    /**
     * A size threshold shared by all maps, not a hard limit: when a put finds its map at this
     * size, growCapacity raises the threshold and the put still goes ahead.
     */
    private int capacity = 4;

    /**
     * Removes the update time, local data, forecast and tips entries for the key; keys that are
     * absent are skipped.
     */
    public void removeCache(String key) {
        if (updateTimes.containsKey(key)) {
            updateTimes.remove(key);
        }
        if (localDataCache.containsKey(key)) {
            localDataCache.remove(key);
        }
        if (forecast24hCache.containsKey(key)) {
            forecast24hCache.remove(key);
        }
        if (tipsCache.containsKey(key)) {
            tipsCache.remove(key);
        }
    }

    public ArrayList<Forecast24hBean> getForecast24h(String key) {
        // Returns null for an unknown key, which the loaders treat as a memory miss.
        return forecast24hCache.containsKey(key) ? forecast24hCache.get(key) : null;
    }

    public ArrayList<Past24hBean> getPast24h(String key) {
        return past24hCache.containsKey(key) ? past24hCache.get(key) : null;
    }

    public LocalDataBean getLocalData(String key) {
        return localDataCache.containsKey(key) ? localDataCache.get(key) : null;
    }

    public ArrayList<TipsBean> getTips(String key) {
        return tipsCache.containsKey(key) ? tipsCache.get(key) : null;
    }

    /**
     * For example, with capacity 4 and four keys stored, a fifth key raises capacity to 6 and is
     * then inserted. Putting a key that already exists at that size still triggers the growth.
     */
    public void putUpdateTime(String key, long timestamp) {
        if (updateTimes.size() < capacity) {
            updateTimes.put(key, timestamp);
        } else {
            growCapacity();
            updateTimes.put(key, timestamp);
        }
    }

    public void putPast24h(String key, ArrayList<Past24hBean> data) {
        if (past24hCache.size() < capacity) {
            past24hCache.put(key, data);
        } else {
            growCapacity();
            past24hCache.put(key, data);
        }
    }

    public void putLocalData(String key, LocalDataBean data) {
        if (localDataCache.size() < capacity) {
            localDataCache.put(key, data);
        } else {
            growCapacity();
            localDataCache.put(key, data);
        }
    }

    /**
     * The list is stored in both branches, and this method does not raise capacity.
     */
    public void putForecast24h(String key, ArrayList<Forecast24hBean> data) {
        if (forecast24hCache.size() < capacity) {
            forecast24hCache.put(key, data);
        } else {
            forecast24hCache.put(key, data);
        }

    }

    public void putTips(String key, ArrayList<TipsBean> data) {
        if (tipsCache.size() < capacity) {
            tipsCache.put(key, data);
        } else {
            growCapacity();
            tipsCache.put(key, data);
        }
    }

    /**
     * An unknown key counts as expired. For example, a stamp 25 hours old gives 90,000,000 ms,
     * which is more than 86,400,000, so it is expired; a stamp 23 hours old is not.
     */
    public boolean isExpired(String locationKey) {
        return updateTimes.containsKey(locationKey) ? System.currentTimeMillis() - updateTimes.get(locationKey) > 24 * 60 * 60 * 1000 : true;
    }

    /**
     * Raises the shared threshold by 2 and copies the local data, forecast and tips maps into new
     * HashMaps created with that initial capacity. The maps are replaced, so references to the old
     * map instances no longer see later puts.
     */
    private void growCapacity() {
        capacity += 2;
        HashMap<String, LocalDataBean> temp = new HashMap<>(capacity);
        temp.putAll(localDataCache);
        localDataCache = temp;

        HashMap<String, ArrayList<Forecast24hBean>> forecastTemp = new HashMap<>(capacity);
        forecastTemp.putAll(forecast24hCache);
        forecast24hCache = forecastTemp;

        HashMap<String, ArrayList<TipsBean>> tipsTemp = new HashMap<>(capacity);
        tipsTemp.putAll(tipsCache);
        tipsCache = tipsTemp;
    }

    /**
     * Empties all five maps but keeps the current capacity value.
     */
    public void clearAll() {
        updateTimes.clear();
        forecast24hCache.clear();
        tipsCache.clear();
        past24hCache.clear();
        localDataCache.clear();
    }
}
