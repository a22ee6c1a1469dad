/*
 * Keeps the NewsListener registry and loads the list of all news channels, either from a one-hour
 * on-disk cache or from the network, then hands it to each listener through onNewsLoaded.
 * NewsLoader and NewsStore read the same registry through getListeners when they deliver
 * per-channel pages or errors. refreshChannel only forwards to NewsStore.dispatch. A failed or
 * unparsable cache read falls back to the network, while a failed request is just reported to
 * listeners, so the two paths never loop.
 */
package com.evrotia.goweather.function.news.cache;

import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.storage.NamedStore;
import com.evrotia.goweather.function.news.model.ClientInfo;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻数据仓库
 * <br>类描述:管理新闻数据回调监听，负责加载新闻导航数据并分发
 */
public class NewsRepository {

    private volatile static NewsRepository instance;

    /**
     * Guarded by synchronizing on the list itself; other classes read it only through the snapshot
     * from getListeners.
     */
    private ArrayList<NewsListener> mListeners;
    private CacheProxy cache;

    /**
     * The cache uses the same directory and the same one-hour expiry rule as NewsLoader, under its
     * own fixed key.
     */
    private NewsRepository() {
        mListeners = new ArrayList<>();

        // Same staleness rule as NewsLoader: isExpired returns true when the file is missing, empty
        // or over an hour old, which means fetch again.
        cache = new CacheProxy(new NamedStore(DebugFlags.StoragePaths.newsDataCachePath) {
            @Override
            public boolean isExpired(String path) {
                // 文件不存在、为空或超过一小时未更新时返回 true（需要从网络更新）
                final File file = new File(getDirPath() + path);
                return !file.exists() || file.length() == 0 || System.currentTimeMillis() - file.lastModified() > 1 * DateUtils.HOUR_IN_MILLIS;
            }
        });
    }

    public static NewsRepository getInstance() {
        if (instance == null) {
            synchronized (NewsRepository.class) {
                if (instance == null) {
                    instance = new NewsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same listener twice has no effect, since contains compares with equals.
     */
    public void addListener(NewsListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(NewsListener listener) {
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * 加载新闻导航数据
     * <br>根据缓存是否过期决定从缓存还是从网络获取
     * @param isForced 是否强制更新（忽略缓存）
     */
    public void loadNews(boolean isForced) {
        if (isForced) {
            fetchFromNetwork();
        } else {
            // This fixed key holds the whole channel list and is separate from the per-channel
            // keys of the loaders.
            if (!cache.isExpired("news_data_cache_key")) {
                // 缓存未过期，从缓存读取数据
                loadFromCache();
            } else {
                // 缓存已过期或不存在，从网络获取
                fetchFromNetwork();
            }
        }
    }

    /**
     * @return 已向仓库注册的回调监听列表
     */
    public ArrayList<NewsListener> getListeners() {
        // The copy is made under the lock, so callers can iterate it while other threads add or
        // remove listeners.
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    /**
     * 从网络更新
     * <br>更新成功，(1) 提供给监听者 (2) 更新缓存
     */
    private void fetchFromNetwork() {
        // Unlike the per-channel loaders, this URL carries no module id and uses
        // encodeAllClientInfo for the client parameter.
        String configUrl = MessageFormat.format("http://navigation.api.newsportal.example/api/v1/website/navigations?product_id=1100&client={0}",
                ClientInfo.encodeAllClientInfo());
        // The body is parsed as an array of NewsChannel, and the raw text passed alongside is what
        // gets cached.
        RequestManager.getInstance().requestJsonArray(configUrl,
                new RequestManager.RequestCallback<ArrayList<NewsChannel>>() {
                    @Override
                    public void onSuccess(RequestBuilder builder, ArrayList<NewsChannel> newsChannels, String contentStr) {
                        Logger.d("news-data", "返回的新闻导航长度= " + newsChannels.size() + " 列表= " + contentStr);
                        // 提供给页面
                        for (NewsListener l : getListeners()) {
                            l.onNewsLoaded(newsChannels, /*fromCache*/false);
                        }
                        // 缓存
                        cache.put("news_data_cache_key", contentStr.getBytes(), new CacheListenerAdapter() {
                            @Override
                            public String getKey() {
                                return "news_data_cache_key";
                            }

                            @Override
                            public void onRead(Cache cache, byte[] rawData, Object data, Object cookie) {
                                Logger.d("news-data", "缓存news onFinish");
                            }

                            @Override
                            public void onError(Cache cache, Exception e, Object data, Object cookie) {
                                Logger.d("news-data", "缓存news 失败");
                            }
                        });
                    }

                    @Override
                    public void onError(RequestBuilder builder, Exception e) {
                        // No cache fallback happens here, so a failed request ends with onError to
                        // each listener.
                        for (NewsListener l : getListeners()) {
                            l.onError(e);
                        }
                    }
                },
                NewsChannel.class);
    }

    /**
     * 从缓存更新
     * <br>加载到数据则在主线程提供给监听者
     * <br>否则，从网络更新
     */
    private void loadFromCache() {
        cache.get("news_data_cache_key", new CacheListenerAdapter() {

            @Override
            public String getKey() {
                return "news_data_cache_key";
            }

            @Override
            public void onRead(Cache cache, byte[] rawData, Object data, Object cookie) {
                // Decoded with the default charset, matching the getBytes() call used by the
                // write.
                final String json = new String(rawData);
                final ArrayList<NewsChannel> channels = new ArrayList<>();
                Gson gc = new Gson();
                try {
                    // An element that is not an object makes getJSONObject throw, which sends the
                    // whole read to the network path instead of delivering a partial list.
                    JSONArray channelArray = new JSONArray(json);
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject object = channelArray.getJSONObject(i);
                        NewsChannel newsChannel = gc.fromJson(object.toString(), NewsChannel.class);
                        channels.add(newsChannel);
                    }

                    // Delivery from the cache is posted to the main thread, while the network path
                    // calls listeners straight from its request callback.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (NewsListener l : getListeners()) {
                                l.onNewsLoaded(channels, /*fromCache*/false);
                            }
                        }
                    });
                } catch (Exception e) {
                    // 加载缓存失败
                    fetchFromNetwork();
                }
            }

            // A missing or unreadable entry also leads to a fetch, and since fetchFromNetwork
            // never reads the cache, this cannot loop.
            @Override
            public void onError(Cache cache, Exception e, Object data, Object cookie) {
                // 读取缓存失败
                fetchFromNetwork();
            }
        });
    }

    /**
     * 刷新指定频道的新闻数据
     * <br>由 NewsStore 分发内存中的数据，必要时由对应的 NewsLoader 重新加载
     * @param isForced 是否强制更新（忽略缓存）
     * @param fromCache 原样传给监听者的加载更多标记
     */
    public void refreshChannel(int channelId, boolean isForced, boolean fromCache) {
        // 分发内存中的数据，必要时重新加载
        NewsStore.getInstance().dispatch(channelId, isForced, fromCache, /*fromExpiredCache*/false);
    }

    /**
     * 新闻数据回调接口
     */
    public interface NewsListener {

        /**
         * Receives the full channel list; the second argument is false on both paths in this
         * class.
         */
        void onNewsLoaded(List<NewsChannel> channels, boolean isLoadMoreEnabled);

        /**
         * Receives one page of up to 8 unseen items for channelId 0 to 4; the list is empty once
         * every item has been shown.
         */
        void onChannelNewsLoaded(List<NewsChannel.NewsItem> newsItems, boolean isLoadMoreEnabled, int channelId);

        /**
         * Called on request failures, both from this class and from NewsLoader.
         */
        void onError(Exception e);
    }
}
