/*
 * Fetches theme category data from the server, caches it, and fans the result out to callbacks.
 * loadThemeData answers straight from the cache when it can. Otherwise it merges concurrent
 * requests for the same cache key into one RequestEntry in pendingRequests, and posts a single
 * request whose ThemeLoadCallback parses the response through the loader, stores the valid
 * categories, and calls notifySuccess or failRequest. Either of these removes the entry and
 * notifies its listeners. checkNewMark uses the same pending-entry scheme under a fixed key, and
 * compares a server mark with one stored in preferences.
 */
package com.evrotia.goweather.theme.skin;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.theme.bean.DataBean;
import com.evrotia.goweather.theme.bean.DiskThemeCache;
import com.evrotia.goweather.theme.bean.MemoryThemeCache;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.bean.ThemeRequestParams;
import com.evrotia.goweather.theme.model.ThemeDataParser;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.util.ServerUrls;
import com.evrotia.goweather.util.UrlHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * use: 获取网络数据，写缓存->通知ui刷新
 */
public class ThemeDataManager {

    /**
     * Seeded with the current time. buildThemeUrl uses it so that each theme request URL carries a
     * different rd value.
     */
    public Random random = new Random(System.currentTimeMillis());
    private Context mAppContext;
    private final ThemeCache<ThemeCategory> cache;
    private RequestManager netManager;
    /**
     * 加载器，对返回结果进行预处理的回调接口，在{@link #cache}保存和通知{@link #pendingRequests}的
     * {@link RequestEntry#listeners}之前调用
     */
    private DataLoader<Map<String, ThemeCategory>> loader;
    /**
     * An entry exists from the moment its request is enqueued until notifySuccess or failRequest
     * removes it. While it exists, further calls for the same key only add listeners and send no
     * new request.
     */
    private final HashMap<String, RequestEntry> pendingRequests = new
            HashMap<String, RequestEntry>();
    private DataBean cachedBean = null;

    public ThemeDataManager(Context appContext, DataLoader<Map<String, ThemeCategory>> loader) {
        this.mAppContext = appContext;
        // The cache is a memory cache constructed around a disk cache for the same application
        // context.
        this.cache = new MemoryThemeCache(new DiskThemeCache(appContext));
        this.loader = loader;
        netManager = RequestManager.getInstance();
    }

    /**
     * 获取主题数据
     */
    public void loadThemeData(long sid, int channel, int itemSize, int clientId,
            ThemeDataCallback<ThemeData> callback) {
        // The key is built from all four parameters, so requests that differ in any one of them
        // never share a cache entry or a pending entry.
        final String cacheKey = ThemeDataParser.buildCacheKey(sid, channel, itemSize, clientId);

        Listener listener = new Listener(callback);

        // 如果缓存存在，就直接回调
        if (cache.contains(cacheKey)) {
            callback.onSuccess(cache.getThemeData(cacheKey));
            return;
        }

        RequestEntry requestEntry = pendingRequests.get(cacheKey);
        if (requestEntry != null) {
            // 说明请求的是当前数据，直接添加到回调队列就可以了
            requestEntry.addListener(listener);
            return;
        }

        // nextLong can be negative, so the rd value may carry a minus sign, for example
        // "remdinfo.do?rd=-12345".
        String buildThemeUrl = buildThemeUrl(mAppContext);
        Log.d("pzh", "插件主题的url-->" + buildThemeUrl);

        /* 之前没请求过，这次是刷新/新建 请求缓存 */
        ThemeRequestParams data = new ThemeRequestParams(sid, channel, itemSize, clientId);
        HashMap<String, String> postParams = new HashMap<String, String>();
        String dataStr = ThemeDataParser.toRequestData(data);
        String clientStr = "0";
        postParams.put("handle", clientStr);
        postParams.put("data", dataStr);
        postParams.put("shandle", "1");

        RequestBuilder requestBuilder = new RequestBuilder();
        // The cache key is set as the request tag. ThemeLoadCallback compares the tag against its
        // own key before it handles a response.
        requestBuilder.setUrl(buildThemeUrl)
                .setGzip(true)
                .setTag(cacheKey)
                .setParams(postParams);
        ThemeLoadCallback callback2 = new ThemeLoadCallback(cacheKey, data);
        netManager.enqueueString(requestBuilder, callback2);
        addPendingRequest(new RequestEntry(cacheKey, listener));
    }

    /**
     * get theme request url
     */
    private String buildThemeUrl(Context context) {
        return getServerUrl(context) + "/recommendedapp/remdinfo.do?rd=" + random.nextLong();
    }

    public static String getServerUrl(Context context) {
        // The initial value is always overwritten: the CN URL is used for users that NetworkUtils
        // reports as CN users, and the global URL otherwise.
        String url = ServerUrls.CN_SERVER_URL;
        // 是否是国内用户
        boolean isCnUser = NetworkUtils.isCnUser(context);
        if (isCnUser) {
            url = ServerUrls.CN_SERVER_URL;
        } else {
            url = ServerUrls.GLOBAL_SERVER_URL;
        }
        return url;
    }

    /**
     * 通知回调，成功时调用
     *
     * @param result 结果对象
     */
    private void notifySuccess(String cacheKey, Object result) {
        // The entry is removed before the listeners run, so a listener that calls loadThemeData
        // again for the same key is not added to the finished entry. It gets either a cache hit or
        // a new request.
        @SuppressWarnings("unchecked")
        RequestEntry remove = pendingRequests.remove(cacheKey);
        if (remove != null) {
            for (Listener listener : remove.listeners) {
                if (listener.callback != null) {
                    listener.callback.onSuccess(result);
                }
            }
        }
    }

    /**
     * 通知回调，失败时调用
     */
    private void failRequest(String cacheKey) {
        // Calls refresh with false. The empty-result path in ThemeLoadCallback calls it with true
        // and then ends up here too, so that path calls refresh twice.
        this.cache.refresh(cacheKey, false);
        @SuppressWarnings("unchecked")
        RequestEntry remove = pendingRequests.remove(cacheKey);
        if (remove != null) {
            for (Listener listener : remove.listeners) {
                if (listener.callback != null) {
                    listener.callback.onFailure();
                }
            }
        }
    }

    public void addPendingRequest(RequestEntry entry) {
        // put replaces any entry already stored under the same key, and that entry's listeners are
        // then never notified.
        this.pendingRequests.put(entry.getCacheKey(), entry);
    }

    public ThemeCategory getThemeInfo(String cacheKey) {
        return this.cache.get(cacheKey);
    }

    public ThemeData getThemeData(String cacheKey) {
        return this.cache.getThemeData(cacheKey);
    }

    public void refreshCache(String cacheKey, boolean link) {
        this.cache.refresh(cacheKey, link);
    }

    public void clearAll() {
        this.cache.clearAll();
    }

    public boolean hasCache(String cacheKey) {
        return this.cache.hasCache(cacheKey);
    }

    /**
     * 检测是否有新皮肤
     */
    public void checkNewMark(ThemeDataCallback<Boolean> callback) {
        Listener listener = new Listener(callback);

        // A fixed key, so every concurrent new-mark check shares one request. It is kept apart
        // from the theme cache keys, and checkNewMark never looks in the cache.
        final String cacheKey = "has_new_state";
        RequestEntry requestEntry = pendingRequests.get(cacheKey);
        if (requestEntry != null) {
            // 说明请求的是当前数据，直接添加到回调队列就可以了
            requestEntry.addListener(listener);
            return;
        }

        String stateUrl = UrlHelper.getNewMarkUrl(mAppContext);

        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("key", "themeNewMark");
        // Requires ThemeManager to have a current theme, because getId is called on it directly.
        requestMap.put("clientid", "" + ThemeManager.getInstance().getCurrentTheme().getId());
        requestMap.put("channel", "200");
        requestMap.put("local", NetworkUtils.getLocale(AppContext.getContext()));

        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(stateUrl);
        builder.setParams(requestMap);
        NewMarkCallback callback2 = new NewMarkCallback(cacheKey);
        netManager.enqueueString(builder, callback2);
        addPendingRequest(new RequestEntry(cacheKey, listener));
    }

    private class RequestEntry {
        private final String cacheKey;
        /**
         * Listeners are kept in arrival order, and notifySuccess and failRequest call them in that
         * order.
         */
        private final LinkedList<Listener> listeners = new LinkedList<ThemeDataManager.Listener>();

        public RequestEntry(String cacheKey, Listener listener) {
            this.cacheKey = cacheKey;
            listeners.add(listener);
        }

        public String getCacheKey() {
            return cacheKey;
        }

        @SuppressWarnings("unchecked")
        public void addListener(Listener listener) {
            if (!hasListener(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * Duplicates are found by callback identity, not by Listener object. The same callback
         * passed twice is notified once, and distinct callbacks are each notified.
         */
        private boolean hasListener(Listener listener) {
            for (Listener temp : listeners) {
                if (temp.callback == listener.callback) {
                    return true;
                }
            }
            return false;
        }
    }

    public class Listener {
        public final ThemeDataCallback callback;

        public Listener(ThemeDataCallback callback) {
            this.callback = callback;
        }
    }

    public interface ThemeDataCallback<T> {
        public void onSuccess(T data);

        public void onFailure();
    }

    /**
     * 主题数据请求的回调：解析结果，写缓存后通知
     */
    private class ThemeLoadCallback implements RequestManager.RequestCallback<String> {

        private String cacheKey;
        private ThemeRequestParams request;

        ThemeLoadCallback(String cacheKey, ThemeRequestParams request) {
            this.cacheKey = cacheKey;
            this.request = request;
        }

        @Override
        public void onSuccess(RequestBuilder builder, String entity, String charset) {
            // A mismatched tag returns without notifying, which leaves the pending entry in place.
            // A null body fails the request.
            if (!builder.getTag().equals(this.cacheKey)) {
                return;
            }
            if (entity == null) {
                failRequest(this.cacheKey);
                return;
            }
            try {
                Map<String, ThemeCategory> resultObject = loader.load(
                        entity,
                        this.request.getSid(),
                        this.request.getChannel(),
                        this.request.getItemSize(),
                        this.request.getClientId());
                // && binds tighter than ||, so this fails on a null map, or when the map has no
                // category under this key and the item size is 0. Example: item size 20 with the
                // key missing passes on and is cached. Item size 0 with the key missing throws.
                if (resultObject == null || resultObject.get(this.cacheKey) == null && this.request.getItemSize() == 0) {
                    cache.refresh(this.cacheKey, true);
                    // The VolleyError is caught at the end of this method, which routes the empty
                    // result into failRequest.
                    throw new VolleyError(new Throwable("该请求无内容,"
                            + "mCacheKey=" + this.cacheKey + ",resultObject = "
                            + resultObject));
                }

                // The parsed map can hold categories under other keys. Each non-null category that
                // passes isValid is stored under its own key, and the rest are skipped.
                for (Map.Entry<String, ThemeCategory> entry : resultObject.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().isValid()) {
                        cache.put(entry.getKey(), entry.getValue());
                    }
                }

                // Reads the data back through the cache, so listeners receive the ThemeData that
                // the cache builds for this key, not the raw parsed map.
                ThemeData data = cache.getThemeData(this.cacheKey);
                notifySuccess(this.cacheKey, data);
            } catch (VolleyError e) {
                e.printStackTrace();
                failRequest(this.cacheKey);
            }
        }

        @Override
        public void onError(RequestBuilder builder, Exception e) {
            e.printStackTrace();

            failRequest(this.cacheKey);
        }
    }

    private class NewMarkCallback implements RequestManager.RequestCallback<String> {
        private final String cacheKey;

        public NewMarkCallback(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onError(RequestBuilder builder, Exception e) {
            failRequest(cacheKey);
        }

        @Override
        public void onSuccess(RequestBuilder builder, String entity, String charset) {
            if (entity == null) {
                failRequest(cacheKey);
                return;
            }
            // status reports whether the server mark is newer. If the stored id is 0 it counts as
            // a first run and status stays true. Stored 100: a mark of 120 gives true, and 100
            // gives false. The mark is always saved, even when it is lower. A missing field reads
            // as 0, so a stored 100 gives false, 0 is saved, and the next check then counts as a
            // first run.
            boolean status = true;
            try {
                JSONObject jsonObject = new JSONObject(entity);
                long themeMark = jsonObject.optLong("themeNewMark", 0L);
                PrefManager sp = PrefManager.getInstance();
                long themeRefreshId = sp.getLong("key_theme_refresh_id", 0L);
                if (themeRefreshId != 0 && themeMark <= themeRefreshId) { // 本地记录的id为0,认为是第一次打开
                    status = false;
                }
                sp.putLong("key_theme_refresh_id", themeMark);
                sp.commit();
            } catch (JSONException e) {
                status = false;
                e.printStackTrace();
                failRequest(cacheKey);
            }
            // 皮肤最新id/皮肤本地缓存id ,成立是true,false表示无更新
            notifySuccess(cacheKey, status);
        }

    }

}
