/*
 * Keeps the app's weather locations in memory and in a database, runs the auto-locate flow, and
 * fetches city details, top cities and search results from a remote location API. A lazily created
 * singleton loads the saved rows when it is built. It holds the one auto row in currentLocation
 * and the rest in an in-memory store indexed by key. Auto-locating runs from startAutoLocate
 * through a GPS request with a fixed retry chain to a reverse-geocode request, and then optionally
 * to applyAutoLocation. Changes are written to storage and announced to registered observers, and
 * most are followed by a weather refresh; the locating flag blocks overlapping runs.
 */
package com.evrotia.goweather.function.location.module;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.storage.NamedStore;
import com.evrotia.goweather.function.location.model.AutoCompleteBean;
import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.LocationCityBean;
import com.evrotia.goweather.function.location.model.TopCityBean;
import com.evrotia.goweather.function.location.provider.LocationCallback;
import com.evrotia.goweather.function.location.provider.LocationRequester;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.network.RequestManager.RequestCallback;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.statistics.StatsUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.FileUtils2;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

/**
 * 城市相关逻辑处理类
 */
public class LocationManager2 {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built object.
     */
    private static volatile LocationManager2 instance;

    /**
     * Application-wide context taken from AppContext, so the singleton holds no reference to an
     * activity.
     */
    private Context mContext;

    /**
     * Database access for location rows. Unlike locationStore, it also holds the auto-located row.
     */
    private LocationDao storage;
    /**
     * Cache for the top-city list. Its isExpired is true when an entry's file is missing, empty or
     * older than one week.
     */
    private CacheProxy cache;

    /**
     * 位置提供者
     */
    private LocationRequester locationProvider;

    /**
     * 内存中保存的位置信息
     */
    private LocationStore locationStore;

    /**
     * 最近一次定位得到的位置
     */
    private LocationBean autoLocation;

    /**
     * 热点城市
     */
    private ArrayList<TopCityBean> topCities;

    /**
     * 自动定位城市
     */
    private LocationBean currentLocation;

    /**
     * 初始化时加载的自动定位城市
     */
    private LocationBean homeLocation;

    /**
     * 是否正在定位
     */
    private boolean locating;

    /**
     * URL built by the latest requestLocationInfo call, kept so getLastUrl can hand it back after
     * the request has gone out.
     */
    private String lastUrl;

    /**
     * 定位开始时间
     */
    private long locationStartTime = -1;

    /**
     * Start time of the reverse-geocode step, set in startCityRequest and read by
     * reportCityResult. The value -1 means it was never started.
     */
    private long cityStartTime = -1;

    // listeners

    private ArrayList<LocationObserver> listeners = new ArrayList<>();

    /**
     * Callbacks that observers receive when the location list, the auto location or a location key
     * changes, or when locating or a key lookup fails. They are called on whatever thread triggers
     * the change, including network callback threads.
     */
    public static interface LocationObserver {
        public void onLocationAdded(LocationBean location);

        public void onLocationRemoved(LocationBean location);

        public void onLocationsFailed();

        public void onKeyChanged(String oldKey, String newKey);

        public void onKeyLookupFailed(String key);

        public void onAutoLocationApplied(LocationBean loc);

        public void onLocationUpdated(LocationBean loc);
    }

    /**
     * One-shot result callback for the asynchronous requests here. Each request calls either
     * onSuccess or onFailure.
     */
    public static interface ResultCallback<T> {
        public void onSuccess(T result);

        public void onFailure();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * loadLocations comes last because it needs both storage and locationStore to exist.
     */
    private LocationManager2() {
        mContext = AppContext.getContext();
        storage = new LocationDao(mContext);
        cache = new CacheProxy(new NamedStore(DebugFlags.StoragePaths.locationCachePath) {
            @Override
            public boolean isExpired(String key) {
                // 需要过期时间
                File f = new File(getDirPath() + key);
                return !f.exists() || f.length() == 0
                        || (System.currentTimeMillis() - f.lastModified()) > DateUtils.WEEK_IN_MILLIS;
            }
        });
        locationProvider = new LocationRequester(mContext);
        locationStore = new LocationStore();
        loadLocations();
    }

    /**
     * Takes the first row flagged auto as both homeLocation and currentLocation, and drops it from
     * the list so the store holds only manual cities; the break means any later auto rows stay in
     * the list.
     */
    private void loadLocations() {
        ArrayList<LocationBean> all = storage.loadLocations();
        for (Iterator<LocationBean> iterator = all.iterator(); iterator.hasNext(); ) {
            LocationBean loc = iterator.next();
            if (loc.isAuto()) {
                homeLocation = currentLocation = loc;
                iterator.remove();
                break;
            }
        }
        locationStore.setAll(all);
        // Passes false so the default selection is written straight to storage without going
        // through selectLocation; no observer can be registered yet while the singleton is still
        // being built.
        ensureSelection(false);
    }

    /**
     * 已有选中城市时返回true，否则选中第一个并返回false
     */
    private boolean ensureSelection(boolean isSelect) {
        ArrayList<LocationBean> locs = getLocations();
        if (!locs.isEmpty()) {
            for (int i = 0; i < locs.size(); i++) {
                if (locs.get(i).isSelected()) {
                    return true;
                }
            }
            // 默认选中第一个
            LocationBean loc = locs.get(0);
            if (isSelect) {
                selectLocation(loc);
            } else {
                loc.setSelected(true);
                storage.updateLocation(loc);
            }
            return false;
        }
        return false;
    }

    /**
     * Registering the same observer twice is ignored, so each observer gets every event only once.
     */
    public void addListener(LocationObserver l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(LocationObserver l) {
        listeners.remove(l);
    }

    /**
     * 获取城市集合，自动定位城市及选中城市排在前面
     */
    public ArrayList<LocationBean> getLocations() {
        ArrayList<LocationBean> all = locationStore.getAll();
        // remove auto from list
        int autoIndex = -1;
        for (int i = 0; i < all.size(); i++) {
            // With no auto city there is nothing to match, so the loop stops before reading any
            // element.
            if (currentLocation == null) {
                break;
            }
            LocationBean loc = all.get(i);
            if (loc != null && TextUtils.equals(currentLocation.getKey(), loc.getKey())) {
                autoIndex = i;
                break;
            }
        }
        if (autoIndex != -1) {
            all.remove(autoIndex);
        }
        // add auto to front
        if (currentLocation != null) {
            all.add(0, currentLocation);
            if (currentLocation.isSelected()) {
                return all;
            }
        }
        // move selected to front
        LocationBean selected = null;
        for (LocationBean l : all) {
            if (l.isSelected()) {
                selected = l;
                break;
            }
        }
        if (selected != null) {
            all.remove(selected);
            all.add(0, selected);
        }
        return all;
    }

    /**
     * 添加城市
     */
    public synchronized void addLocation(LocationBean location) {
        locationStore.addLocation(location);
        storage.insertLocation(location);
        saveLocationKey(location.getKey());
        for (LocationObserver l : listeners) {
            l.onLocationAdded(location);
        }
        AppContext.getWeatherLoader().requestRefresh(false, false);
    }

    /**
     * Joins the saved key setting, appends "#" plus the new key, splits the result back into an
     * array and commits it. The same helper records the auto city's key in applyAutoLocation.
     */
    private void saveLocationKey(String key) {
        String[] cityPre = GoSettingController.getInstance().getSettingItem12();
        String city12 =
                GoSettingController.getInstance().joinStrings(cityPre) + "#" + key;
        String[] saveCity12 =
                GoSettingController.getInstance().splitString(city12);
        GoSettingController.getInstance().setSettingItem12(saveCity12);
        GoSettingController.getInstance().commitChanges(true);
    }

    /**
     * 更新
     */
    public void updateLocation(LocationBean location) {
        storage.updateLocation(location);
        for (LocationObserver l : listeners) {
            l.onLocationUpdated(location);
        }
        WeatherDataManager.getInstance().refreshIfSelected(location);
    }

    /**
     * Compares references, so selecting the already selected object does nothing. The previous
     * city is cleared and written first, so at no point are two saved rows both marked selected.
     */
    public void selectLocation(LocationBean location) {
        LocationBean prev = getSelectedLocation();
        if (location != prev) {
            if (prev != null) {
                prev.setSelected(false);
                updateLocation(prev);
            }
            location.setSelected(true);
            persistLocation(location);
        }
    }

    public void persistLocation(LocationBean loc) {
        storage.replaceLocation(loc);
        for (LocationObserver l : listeners) {
            l.onLocationUpdated(loc);
        }
        WeatherDataManager.getInstance().refreshIfSelected(loc);
    }

    /**
     * 移除城市
     */
    public synchronized void removeLocation(LocationBean location) {
        if (location == null) {
            return;
        }
        if (currentLocation == location) {
            currentLocation = null;
        } else {
            locationStore.removeByKey(location.getKey());
        }
        storage.deleteLocation(location.getKey());

        LocationBean loc = location;
        if (loc != null) {
            for (LocationObserver l : listeners) {
                l.onLocationRemoved(location);
            }
        }
        // Passes true so a default pick goes through selectLocation and its refresh. The extra
        // weather refresh here runs only when ensureSelection reports that a selection already
        // existed.
        boolean changed = ensureSelection(true);
        if (changed) {
            AppContext.getWeatherLoader().requestRefresh(false, false);
        }
    }

    /**
     * 获取当前选择的城市
     */
    public LocationBean getSelectedLocation() {
        LocationBean result = currentLocation != null && currentLocation.isSelected() ?
                currentLocation : null;
        if (result == null) {
            ArrayList<LocationBean> locs = locationStore.getAll();
            for (LocationBean l : locs) {
                if (l.isSelected()) {
                    return l;
                }
            }
        }
        return result;
    }

    public LocationBean getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Checks the auto city first because it is never put into locationStore.
     */
    public LocationBean getLocationByKey(String key) {
        if (currentLocation != null && TextUtils.equals(currentLocation.getKey(), key)) {
            return currentLocation;
        }
        return locationStore.getByKey(key);
    }

    /**
     * Same as the five-argument form with no result callback.
     */
    public void startAutoLocate(int locateType, int requestType, final int bdTimeout,
            final boolean isNeedWeatherInfo) {
        startAutoLocate(locateType, requestType, bdTimeout, isNeedWeatherInfo, null);
    }

    /**
     * 开始自动定位，正在定位时忽略
     *
     * @param isNeedUpdateLayoutDirection 是否直接应用定位到的城市
     * @param callback 回调，可为null
     */
    public void startAutoLocate(final int locateType, final int requestType, final int bdTimeout,
            final boolean isNeedUpdateLayoutDirection, ResultCallback<LocationBean> callback) {
        if (!locating) {
            locating = true;
            locationStartTime = System.currentTimeMillis();
            requestGpsLocation(locateType, requestType, bdTimeout, isNeedUpdateLayoutDirection,
                    callback);
        }
    }

    /**
     * 请求定位，获取经纬度
     *
     * @param isNeedUpdateLayoutDirection 是否直接应用定位到的城市
     * @param callback 回调，可为null
     */
    private void requestGpsLocation(final int locateType, final int requestType,
            final int bdTimeout, final boolean isNeedUpdateLayoutDirection,
            final ResultCallback<LocationBean> callback) {
        locationProvider.startLocation(locateType, requestType, bdTimeout, new LocationCallback() {
            @Override
            public void onStarted(int startedType) {
                // do nothing
            }

            @Override
            public void onFailed(final int failedType) {
                Logger.i("geo_loc", "定位失败");
                retryLocate(requestType, isNeedUpdateLayoutDirection, callback);
            }

            @Override
            public void onTimeout(int timeoutType) {
                // Timeout type 3 ends the run at once; any other timeout type is treated like a
                // failure and goes to retryLocate.
                if (timeoutType == 3) {
                    Logger.d("geo_loc", "定位失败超时:" + timeoutType);
                    handleLocationFailed();
                    if (callback != null) {
                        callback.onFailure();
                    }
                    reportGpsResult(0);
                } else {
                    retryLocate(requestType, isNeedUpdateLayoutDirection, callback);
                }
            }

            @Override
            public void onLocation(Location location) {
                Logger.i("geo_loc",
                        "定位成功:" + location.getLatitude() + " " + location.getLongitude());
                // Reports the request type that produced this fix, before any early return, so
                // unchanged fixes are counted too.
                reportGpsResult(requestType);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Exact double equality. A fix at the same coordinates as the current auto city
                // ends the run without a city lookup, but only when no callback waits for a
                // result.
                if (currentLocation != null && currentLocation.getLatitude() == latitude
                        && currentLocation.getLongitude() == longitude && callback == null) {
                    Logger.d("geo_loc", "mAutoLocation--->" + currentLocation.toString());
                    locating = false;
                    return;
                }
                boolean isSelect = false;
                // The new fix inherits the selection of the existing auto city. With no auto city
                // it becomes selected only when no other city is selected.
                if (currentLocation != null) {
                    isSelect = currentLocation.isSelected();
                } else {
                    LocationBean loc = getSelectedLocation();
                    if (loc == null) {
                        isSelect = true;
                    }
                }
                // 新定位结果作为自动定位城市
                autoLocation = new LocationBean();
                autoLocation.setLatitude(latitude);
                autoLocation.setLongitude(longitude);
                autoLocation.setAuto(true);
                autoLocation.setSelected(isSelect);
                startCityRequest(isNeedUpdateLayoutDirection, callback);
            }
        });
    }

    /**
     * The old request type becomes the locate type, and the timeout is 5 for every retry. Traced:
     * 1 retries with 4, 4 retries with 2, 2 retries with 3, and a failure on 3 ends the run with
     * onFailure and a report of 0.
     */
    private void retryLocate(int nowRequestType, final boolean isNeedUpdateLayoutDirection,
            ResultCallback<LocationBean> callback) {
        switch (nowRequestType) {
            case 1:
                requestGpsLocation(nowRequestType, 4, 5, isNeedUpdateLayoutDirection, callback);
                break;
            case 2:
                requestGpsLocation(nowRequestType, 3, 5, isNeedUpdateLayoutDirection, callback);
                break;
            case 4:
                requestGpsLocation(nowRequestType, 2, 5, isNeedUpdateLayoutDirection, callback);
                break;
            case 3:
                handleLocationFailed();
                if (callback != null) {
                    callback.onFailure();
                }
                reportGpsResult(0);
                break;
        }
    }

    /**
     * Stamps the start time before the request so that reportCityResult measures only the
     * reverse-geocode step.
     */
    private void startCityRequest(boolean isNeedUpdateLayoutDirection,
            ResultCallback<LocationBean> callback) {
        cityStartTime = System.currentTimeMillis();
        requestCityFromAutoLocation(isNeedUpdateLayoutDirection, callback);
    }

    /**
     * 利用自动定位的获取到的经纬度，获取城市信息
     */
    private void requestCityFromAutoLocation(final boolean isNeedUpdateLayoutDirection,
            final ResultCallback<LocationBean> callback) {
        // Without a fix there is nothing to look up; the run ends as a failure, and no callback is
        // called.
        if (autoLocation == null) {
            handleLocationFailed();
            reportCityResult(false);
            return;
        }
        // Latitude and longitude are joined into a String before formatting, so MessageFormat
        // applies no locale number grouping to them.
        String url = MessageFormat.format(
                "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q={0}&apikey=YOUR_ACCUWEATHER_API_KEY&language={1}",
                autoLocation.getLatitude() + "," + autoLocation.getLongitude(),
                IconUtils.getLanguageCode());
        Logger.d("geo_loc", "requestAutoLocationKey url-->" + url);
        RequestBuilder httpRequest = buildHttpRequest(url);
        RequestManager.getInstance().enqueueJsonObject(httpRequest,
                new RequestCallback<LocationCityBean>() {
                    @Override
                    public void onSuccess(RequestBuilder request, LocationCityBean localCityBean,
                            String responseBody) {
                        // The fields are copied only when the city key differs from the current
                        // auto city or a caller waits for the result; otherwise the fix is dropped
                        // silently, yet it is still counted as a success.
                        if (localCityBean != null) {
                            boolean needChangeLocation = false;
                            if (currentLocation != null) {
                                //判断经纬度对应的城市已经变化
                                if (!TextUtils
                                        .equals(currentLocation.getKey(), localCityBean.getKey())) {
                                    needChangeLocation = true;
                                }
                            } else {
                                needChangeLocation = true;
                            }
                            if (needChangeLocation || callback != null) {
                                autoLocation.setKey(localCityBean.getKey());
                                autoLocation.setLocalizedName(localCityBean.getLocalizedName());
                                autoLocation.setTimeZoneOffset(
                                        (int) (localCityBean.getTimeZone().getGmtOffset() * 1000 * 60 * 60));
                                autoLocation
                                        .setStateName(localCityBean.getAdministrativeArea().getLocalizedName());
                                autoLocation
                                        .setCountryName(
                                                localCityBean.getCountry().getLocalizedName());
                                autoLocation.setCountryCode(localCityBean.getCountry().getID());
                                autoLocation.setRequestUrl(url);
                                // When false, the looked-up city reaches the caller only through
                                // the callback and stays unapplied until applyAutoLocation is
                                // called.
                                if (isNeedUpdateLayoutDirection) {
                                    applyAutoLocation();// 直接设置定位城市
                                }
                                if (callback != null) {
                                    callback.onSuccess(autoLocation);
                                }
                            }
                            reportCityResult(true);
                        } else {
                            for (LocationObserver l : listeners) {
                                l.onLocationsFailed();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                            saveErrorLog("location result is null");
                            reportCityResult(false);
                        }
                        // Cleared after all callbacks so that a callback cannot start a second run
                        // while this one is still reporting.
                        locating = false;
                    }

                    @Override
                    public void onError(RequestBuilder request, Exception e) {
                        Logger.i("LocationManager", "onError: " + autoLocation);
                        e.printStackTrace();
                        for (LocationObserver l : listeners) {
                            l.onLocationsFailed();
                        }
                        if (callback != null) {
                            callback.onFailure();
                        }
                        reportCityResult(false);
                        saveErrorLog(Log.getStackTraceString(e));
                        locating = false;
                    }
                }, LocationCityBean.class);
    }

    public void applyAutoLocation() {
        if (autoLocation != null) {
            // The auto city goes to storage and the saved key list but not into locationStore.
            // getLocations and getLocationByKey reach it through this field. The old auto row
            // goes only now, so a fix that is never applied keeps the saved auto city.
            if (currentLocation != null
                    && !TextUtils.equals(currentLocation.getKey(), autoLocation.getKey())) {
                storage.deleteLocation(currentLocation.getKey());
            }
            // From here currentLocation and autoLocation are the same object, until the next fix
            // creates a fresh one.
            currentLocation = autoLocation;
            // Inserts a row even when the key is unchanged; the old row was deleted above only if
            // the key differed.
            storage.insertLocation(currentLocation);
            saveLocationKey(currentLocation.getKey());
            for (LocationObserver l : listeners) {
                l.onAutoLocationApplied(currentLocation);
            }
            Logger.d("geo_loc", "mAutoLocation-->" + currentLocation.toString());
            AppContext.getWeatherLoader().requestRefresh(false, false);
        }
    }

    /**
     * 根据经纬度，刷新该城市的详细信息
     */
    public void requestLocationKey(final LocationBean location) {
        if (location == null) {
            return;
        }
        // Captured before the response changes the key, because storage, the store and observers
        // all need the old key to find the entry.
        final String oldKey = location.getKey();
        String url = MessageFormat
                .format("https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q={0}&apikey=YOUR_ACCUWEATHER_API_KEY&language={1}",
                        location.getLatitude() + "," + location.getLongitude(),
                        IconUtils.getLanguageCode());
        Logger.d("geo_loc", "requestLocationKey url-->" + url);
        RequestBuilder httpRequest = buildHttpRequest(url);
        RequestManager.getInstance().enqueueJsonObject(httpRequest,
                new RequestCallback<LocationCityBean>() {
                    @Override
                    public void onSuccess(RequestBuilder request, LocationCityBean localCityBean,
                            String responseBody) {
                        if (localCityBean != null) {
                            location.setKey(localCityBean.getKey());
                            // Same hours-to-milliseconds conversion as in the auto lookup, e.g. 1
                            // hour becomes 3,600,000.
                            location.setTimeZoneOffset(
                                    (int) (localCityBean.getTimeZone().getGmtOffset() * 1000 * 60 *
                                            60));
                            location.setStateName(localCityBean.getAdministrativeArea().getLocalizedName());
                            // A missing country gives an empty name instead of a read on null, and
                            // the country code is left unchanged.
                            if (localCityBean.getCountry() == null) {
                                location.setCountryName("");
                            } else {
                                location.setCountryName(localCityBean.getCountry().getLocalizedName());
                            }
                            location.setRequestUrl(url);
                            // The auto flag is passed along so that storage can find the row
                            // whether it is the auto city or a manual one.
                            storage.updateLocationKey(oldKey, location.getKey(), location.isAuto());
                            // Re-indexes only the key map; the list already holds this same
                            // object, which was changed in place above.
                            locationStore.replaceKey(oldKey, location);
                            for (LocationObserver l : listeners) {
                                l.onKeyChanged(oldKey, location.getKey());
                            }
                        } else {
                            // A null body is handled like a network error, so observers get
                            // onKeyLookupFailed with the old key.
                            onError(request, new Exception());
                        }
                    }

                    @Override
                    public void onError(RequestBuilder request, Exception e) {
                        for (LocationObserver l : listeners) {
                            l.onKeyLookupFailed(oldKey);
                        }
                    }
                }, LocationCityBean.class);
    }

    /**
     * 根据locationKey，获取该城市的信息
     */
    public void reloadLocation(final LocationBean location) {
        if (location == null) {
            return;
        }
        String url = MessageFormat
                .format("https://api.accuweather.com/locations/v1/{0}.json?apikey=YOUR_ACCUWEATHER_API_KEY&language={1}",
                        location.getKey(), IconUtils.getLanguageCode());
        Logger.d("geo_loc", "reloadLocation url-->" + url);
        // Sent with requestJsonObject on the raw URL, so it does not carry the gzip header that
        // buildHttpRequest adds.
        RequestManager.getInstance().requestJsonObject(url,
                new RequestCallback<LocationCityBean>() {
                    @Override
                    public void onSuccess(RequestBuilder request, LocationCityBean localCityBean,
                            String responseBody) {
                        if (localCityBean != null) {
                            location.setKey(localCityBean.getKey());
                            location.setLocalizedName(localCityBean.getLocalizedName());
                            location.setTimeZoneOffset(
                                    (int) (localCityBean.getTimeZone().getGmtOffset() * 1000 * 60 *
                                            60));
                            location.setStateName(localCityBean.getAdministrativeArea().getLocalizedName());
                            location.setCountryName(localCityBean.getCountry().getLocalizedName());
                            location.setCountryCode(localCityBean.getCountry().getID());
                            location.setRequestUrl(url);
                            storage.updateLocation(location);
                            for (LocationObserver l : listeners) {
                                l.onLocationUpdated(location);
                            }
                        } else {
                            onError(request, new Exception());
                        }
                    }

                    @Override
                    public void onError(RequestBuilder request, Exception e) {
                        Logger.d("geo_loc", "reloadLocation failed url-->" + url);
                    }
                }, LocationCityBean.class);
    }

    /**
     * 加载地区的热点城市
     */
    public void loadTopCities(final boolean forceUpdate,
            final ResultCallback<ArrayList<TopCityBean>> callback) {
        // Without permission 2 the method returns with no callback at all, so a caller waiting on
        // the callback hears nothing.
        if (!PermissionManager.getInstance().isPermissionGranted(2)) {
            return;
        }
        // A forced update always reaches the network branch, because the cache condition below
        // requires forceUpdate to be false.
        if (forceUpdate || topCities == null) {
            final String cacheKey = "key_top_citis_" + IconUtils.getLanguageCode();
            // The cache is read only for a non-forced load when the entry exists and isExpired is
            // false: the file is present, non-empty and at most one week old.
            if (!forceUpdate && cache.contains(cacheKey) && !cache.isExpired(cacheKey)) {
                // From here topCities is non-null, so a later non-forced call hands back this same
                // list even while the cache read is still filling it. A failed read sets it back to
                // null and clears the entry, so the next call fetches again.
                topCities = new ArrayList<>();
                cache.get(cacheKey, new CacheListenerAdapter() {
                    @Override
                    public String getKey() {
                        return cacheKey;
                    }

                    @Override
                    public void onRead(Cache source, byte[] data, Object requestType,
                            Object userData) {
                        // Decoded with the platform default charset, which is UTF-8 on Android,
                        // matching the getBytes call used when the response was cached.
                        String json = new String(data);
                        try {
                            final Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is taken back as its JSON text and parsed on
                                // its own by Gson into one TopCityBean.
                                String jsonObject = jsonArray.getString(i);
                                TopCityBean topCityBean = gson
                                        .fromJson(jsonObject, TopCityBean.class);
                                topCities.add(topCityBean);
                            }
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(topCities);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Dropping the list and the bad entry means the next call does a
                            // network fetch instead of reading the same entry again.
                            topCities = null;
                            cache.clearCache(cacheKey);
                            ThreadExecutorProxy.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // 没有网络时不发送请求
                if (!NetworkUtils.isNetworkOK(mContext)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    String url = getTopCitiesUrl();
                    RequestBuilder httpRequest = buildHttpRequest(url);
                    RequestManager.getInstance().enqueueJsonArray(httpRequest,
                            new RequestCallback<ArrayList<TopCityBean>>() {
                                @Override
                                public void onSuccess(RequestBuilder request,
                                        ArrayList<TopCityBean> list, String responseBody) {
                                    // An empty list or body counts as an error, so nothing empty
                                    // is ever cached or kept in memory.
                                    if (list != null && !list.isEmpty() && !TextUtils
                                            .isEmpty(responseBody)) {
                                        topCities = list;
                                        // Caches the raw response text, which the cache branch
                                        // later parses element by element.
                                        cache.put(cacheKey, responseBody.getBytes(),
                                                new CacheListenerAdapter() {
                                                    @Override
                                                    public String getKey() {
                                                        return cacheKey;
                                                    }
                                                });
                                        if (callback != null) {
                                            callback.onSuccess(list);
                                        }
                                    } else {
                                        onError(request, new Exception());
                                    }
                                }

                                @Override
                                public void onError(RequestBuilder request, Exception e) {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            }, TopCityBean.class);
                }
            }
        } else if (callback != null) {
            callback.onSuccess(topCities);
        }
    }

    /**
     * Builds the top-cities URL for the current language code; loadTopCities fetches it.
     */
    public String getTopCitiesUrl() {
        String url = MessageFormat.format(
                "https://api.accuweather.com/locations/v1/topcities/50.json?apikey=YOUR_ACCUWEATHER_API_KEY&language={0}",
                IconUtils.getLanguageCode());
        return url;
    }

    /**
     * 条件搜索位置信息
     */
    public void searchCities(String query,
            final ResultCallback<ArrayList<AutoCompleteBean>> callback) {
        String url = MessageFormat
                .format("https://api.accuweather.com/locations/v1/cities/autocomplete.json?q={0}&apikey=YOUR_ACCUWEATHER_API_KEY&language={1}",
                        query, NetworkUtils.getLanguage(mContext));
        Logger.i("geo_loc", "requestAutoCompleteLocationFromACCU-->" + url);
        RequestManager.getInstance().requestJsonArray(url,
                new RequestCallback<ArrayList<AutoCompleteBean>>() {
                    @Override
                    public void onSuccess(RequestBuilder request,
                            ArrayList<AutoCompleteBean> list,
                            String responseBody) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(RequestBuilder request, Exception e) {
                        callback.onFailure();
                    }
                }, AutoCompleteBean.class);
    }

    /**
     * 获取地区详细信息
     */
    public void requestLocationInfo(String query,
            final ResultCallback<CityListBean> callback) {
        try {
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stored before the request goes out, so getLastUrl gives this URL even while the request
        // is still running or after it has failed.
        lastUrl =
                MessageFormat.format(DebugFlags.CitySearchUrl.citySearchUrl,
                        query, IconUtils.getLanguageCode());
        Logger.i("geo_loc", "url-->" + lastUrl);
        RequestManager.getInstance().requestJsonObject(lastUrl,
                new RequestCallback<CityListBean>() {
                    @Override
                    public void onSuccess(RequestBuilder request, CityListBean result,
                            String responseBody) {
                        Logger.i("geo_loc", "result-->");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(RequestBuilder request, Exception e) {
                        e.printStackTrace();
                        Logger.i("geo_loc", "onError-->");
                        callback.onFailure();
                    }
                }, CityListBean.class);
    }

    public String getLastUrl() {
        return lastUrl;
    }

    /**
     * Observers hear onLocationsFailed only when no auto city was loaded at startup. The stack
     * trace of a new exception is logged to record which path failed.
     */
    private void handleLocationFailed() {
        Logger.i("LocationManager",
                "handleLocationFailed: " + Log.getStackTraceString(new RuntimeException()));
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (homeLocation == null) {
                    // location failed
                    for (LocationObserver l : listeners) {
                        l.onLocationsFailed();
                    }
                }
            }
        });
        // Reset on the calling thread, not in the posted runnable, so a new run can start at once.
        locating = false;
    }

    /**
     * Writes the error text to a file on a background thread, away from the network callback.
     */
    private void saveErrorLog(final String error) {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.saveStringToSDFile(error,
                        DebugFlags.StoragePaths.networkErrorPath + File.separator + "location_error.txt");
            }
        });
    }

    /**
     * True only for a non-empty key that does not start with "go" or "gc". For example, "12345"
     * gives true, while "gc12" and an empty key give false.
     */
    public static boolean isCustomCityKey(String key) {
        return !TextUtils.isEmpty(key) && !key.startsWith("go") && !key.startsWith("gc");
    }

    /**
     * Manual cities in insertion order, plus a map from key to city for lookups. Both are changed
     * together, except in replaceKey.
     */
    private class LocationStore {
        private ArrayList<LocationBean> locations = new ArrayList<>();

        private HashMap<String, LocationBean> locationsByKey = new HashMap<>();

        /**
         * Appends rather than replaces, so it relies on being called once on empty collections, as
         * loadLocations does. If two rows share a key, the map keeps the last one while the list
         * keeps both.
         */
        public void setAll(ArrayList<LocationBean> data) {
            locations.addAll(data);
            for (LocationBean l : data) {
                locationsByKey.put(l.getKey(), l);
            }
        }

        public void addLocation(LocationBean location) {
            locations.add(location);
            locationsByKey.put(location.getKey(), location);
        }

        /**
         * The map decides whether anything is removed; the list removal then drops the first list
         * element equal to the city that was found.
         */
        public LocationBean removeByKey(String key) {
            LocationBean found = locationsByKey.remove(key);
            if (found != null) {
                locations.remove(found);
            }
            return found;
        }

        /**
         * A copy, so getLocations can reorder and trim the result without touching the store.
         */
        public ArrayList<LocationBean> getAll() {
            return new ArrayList<>(locations);
        }

        public LocationBean getByKey(String key) {
            return locationsByKey.get(key);
        }

        /**
         * Used after a key change in requestLocationKey. The old key is removed and the city is
         * indexed under its current key; the list is left alone because it holds the same object.
         */
        public void replaceKey(String key, LocationBean location) {
            if (key != null) {
                locationsByKey.remove(key);
            }
            if (location != null) {
                locationsByKey.put(location.getKey(), location);
            }
        }
    }

    /**
     * gps定位统计
     */
    private void reportGpsResult(int requestType) {
        if (NetworkUtils.isNetworkOK(mContext)) {
            String positionModel = null;
            switch (requestType) {
                case 0: {
                    positionModel = "0";
                    break;
                }
                case 1: {
                    positionModel = "2";
                    break;
                }
                case 2: {
                    positionModel = "3";
                    break;
                }
                case 3: {
                    positionModel = "4";
                    break;
                }
                case 4: {
                    positionModel = "1";
                    break;
                }
            }
            // Skipped when no run has started; otherwise the time is measured from startAutoLocate
            // and includes every retry.
            if (locationStartTime != -1) {
                double duration = (System.currentTimeMillis() - locationStartTime) / 1000.0;
                // Rounded to the nearest second, with halves going to the even neighbor: 2600 ms
                // gives 3, and 2500 ms gives 2.
                int time = (int) Math.rint(duration);
                Logger.i("geo_loc",
                        "新定位方式成功,耗时:" + time + " 定位字段:" + positionModel + " duration:" + duration
                                + " mLatingStartTime:" + locationStartTime);
                // A failure report, model "0", is sent with an empty time value.
                if ("0".equals(positionModel)) {
                    StatsUtils.upload(mContext, "gps_position",
                            "", positionModel);
                } else {
                    StatsUtils.upload(mContext, "gps_position",
                            time + "", positionModel);
                }
            }
        }
    }

    /**
     * 反查城市结果
     */
    private void reportCityResult(boolean result) {
        if (NetworkUtils.isNetworkOK(mContext)) {
            if (result) {
                if (cityStartTime != -1) {
                    double duration = (System.currentTimeMillis() - cityStartTime) / 1000.0;
                    int time = (int) Math.rint(duration);
                    Logger.i("geo_loc",
                            "得到城市信息成功,耗时:" + time + " duration:" + duration);
                    StatsUtils.upload(mContext, "gps_position_city", time + "", "1");
                }
            } else {
                Logger.i("geo_loc", "得到城市信息失败");
                StatsUtils.upload(mContext, "gps_position_city", "", "0");
            }
        }
    }

    /**
     * Asks for a gzip-compressed response, both through the builder flag and through an explicit
     * Accept-Encoding header.
     */
    public RequestBuilder buildHttpRequest(String url) {
        RequestBuilder request = new RequestBuilder().setUrl(url).setGzip(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        request.setHeaders(headers);
        return request;
    }
}
