/*
 * Holds the fetch-and-cache logic that every channel loader shares; subclasses supply only a
 * module type, a cache key and a URL. refresh chooses the on-disk cache or the network. A network
 * result is cached, saved in NewsStore under the channel id that getChannelId derives from the
 * type, and then dispatched. A failed request notifies NewsRepository listeners and rereads the
 * cache as expired. A failed or unparsable fresh-cache read goes to the network, but the expired
 * reread never does, so the two paths cannot keep calling each other.
 */
package com.evrotia.goweather.function.news.cache;

import android.text.format.DateUtils;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.cache.Cache;
import com.evrotia.goweather.cache.CacheListenerAdapter;
import com.evrotia.goweather.cache.CacheProxy;
import com.evrotia.goweather.storage.NamedStore;
import com.evrotia.goweather.function.news.NewsConfig;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新闻数据加载器
 * <br>类描述:为每个新闻数据频道分别建立 Loader 对象，封装更新数据和更新缓存的逻辑
 */
abstract class NewsLoader {

    /**
     * Shared by refresh and both load paths.
     */
    protected CacheProxy cache;

    public NewsLoader() {
        // Each loader builds its own CacheProxy over the same directory, so entries are kept apart
        // only by the distinct key each subclass returns.
        cache = new CacheProxy(new NamedStore(DebugFlags.StoragePaths.newsDataCachePath) {
            @Override
            public boolean isExpired(String path) {
                // 文件不存在、为空或超过一小时未更新时返回 true（需要从网络更新）
                final File file = new File(getDirPath() + path);
                // Example: a file modified 61 minutes ago is more than HOUR_IN_MILLIS (3,600,000
                // ms) old, so it is expired; one modified 59 minutes ago with some content is not.
                return !file.exists() || file.length() == 0 || System.currentTimeMillis() - file.lastModified() > 1 * DateUtils.HOUR_IN_MILLIS;
            }
        });
    }

    /**
     * 刷新新闻数据
     * @param isForced 是否强制更新（强制更新时将忽略缓存）
     */
    public void refresh(boolean isForced) {
        // A forced refresh skips the expiry check, so it goes to the network even when the cache
        // file is fresh.
        if (isForced) {
            fetchFromNetwork();
        } else {
            // isExpired returning false means the cache file is present and under an hour old.
            if (!cache.isExpired(getCacheKey())) {
                // 缓存未过期，从缓存读取数据
                loadFromCache(/*fromExpiredCache*/false);
            } else {
                // 缓存已过期或不存在，从网络更新
                fetchFromNetwork();
            }
        }
    }

    /**
     * 从网络更新
     * <br>更新成功，(1) 保存到内存 (2) 更新缓存
     * <br>否则，从缓存更新
     */
    protected void fetchFromNetwork() {
        Logger.d("news-data", "请求的url = " + getUrl());
        // The callback receives both the mapped NewsChannel and the raw body text; the raw text is
        // what gets cached, so loadFromCache can parse it back into the same type.
        RequestManager.getInstance().requestJsonObject(getUrl(),
                new RequestManager.RequestCallback<NewsChannel>() {
            @Override
            public void onSuccess(RequestBuilder builder, NewsChannel newsChannel, String contentStr) {
                // Only the hot channel, whose type 5828 maps to channel 0, records its item count
                // in NewsConfig.
                if (getChannelId(getType()) == 0) {
                    // 首页频道记录新闻数量
                    NewsConfig.setHotNewsCount(newsChannel.getContents().size());
                }
                // 缓存
                cache.put(getCacheKey(), contentStr.getBytes(), new CacheListenerAdapter() {
                    @Override
                    public String getKey() {
                        return getCacheKey();
                    }
                });
                // 存进内存
                newsChannel.setLastUpdateTime(System.currentTimeMillis());
                // Saving must come before dispatch, because dispatch reads the channel back from
                // NewsStore and would call refresh again if it found nothing. Here the stored copy
                // is stamped with the fetch time.
                NewsStore.getInstance().saveData(newsChannel, getChannelId(getType()));
                // 提供给页面（由数据仓库确定需要提供的内容并分发）
                NewsStore.getInstance().dispatch(/*channelId*/getChannelId(getType()), /*isForced*/false,
                    /*fromCache*/NewsConfig.isLoadMoreEnabled(), /*fromExpiredCache*/false);
            }
            // On failure, listeners hear the error first. The cache is then read with
            // fromExpiredCache true, so stale data can still be shown, and a second failure ends
            // in a crash report instead of another request.
            @Override
            public void onError(RequestBuilder builder, Exception e) {
                // getListeners returns a copy, so a listener may unregister itself inside onError
                // without disturbing this loop.
                ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                if (!listeners.isEmpty()) {
                    for (NewsRepository.NewsListener listener : listeners) {
                        listener.onError(e);
                    }
                }
                // 请求网络失败，尝试从缓存加载
                loadFromCache(/*fromExpiredCache*/true);
            }
        }, NewsChannel.class);
    }

    /**
     * 从缓存更新
     * <br>加载到数据则保存到内存并分发
     * <br>否则，从网络更新 (except for the expired-cache read after a network failure)
     * @param fromExpiredCache 是否是更新网络失败后、读取过期缓存的结果
     */
    protected void loadFromCache(final boolean fromExpiredCache) {
        cache.get(getCacheKey(), new CacheListenerAdapter() {

            @Override
            public String getKey() {
                return getCacheKey();
            }

            @Override
            public void onRead(Cache cache, byte[] rawData, Object data, Object cookie) {
                // Decodes with the platform default charset, matching the plain getBytes() used
                // when the entry was written.
                final String json = new String(rawData);
                Gson gc = new Gson();
                try {
                    // JSONObject throws on text that is not a JSON object, which sends control to
                    // the catch block before Gson is reached.
                    JSONObject object = new JSONObject(json);
                    // JSONObject rejects text that is not a JSON object before Gson maps it. A
                    // parse failure falls back to the network unless reading an expired cache.
                    NewsChannel channel = gc.fromJson(object.toString(), NewsChannel.class);
                    // A null result from Gson leaves nothing saved or dispatched, and unlike a
                    // parse failure it starts no network fetch.
                    if (channel != null) {
                        // The file's modification time stands in for the fetch time, so data
                        // cached 50 minutes ago is dated 50 minutes back rather than now. If the
                        // file is not found, the time is left as Gson mapped it.
                        File checkFile = new File(
                                DebugFlags.StoragePaths.newsDataCachePath + "/" + getCacheKey());
                        if (checkFile.exists()) {
                            // 缓存传递文件最后修改时间
                            channel.setLastUpdateTime(checkFile.lastModified());
                        }
                        // 存进内存
                        NewsStore.getInstance().saveData(channel, getChannelId(getType()));
                        // 提供给页面（由数据仓库确定需要提供的内容并分发）
                        NewsStore.getInstance().dispatch(/*channelId*/getChannelId(getType()), /*isForced*/false,
                                /*fromCache*/NewsConfig.isLoadMoreEnabled(), /*fromExpiredCache*/fromExpiredCache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The network retry happens only for a fresh-cache read, so the expired reread
                    // that follows a network failure cannot start another request.
                    if (!fromExpiredCache) {
                        fetchFromNetwork();
                    }
                }
            }

            @Override
            public void onError(Cache cache, Exception e, Object data, Object cookie) {
                if (!fromExpiredCache) {
                    // 不是读取过期缓存，尝试从网络更新
                    fetchFromNetwork();
                } else {
                    // 请求网络错误且读取过期缓存错误
                    Throwable t = new Throwable("news request network error && read cache error");
                    // Both the network and the expired cache failed, so nothing is dispatched and
                    // the failure is only reported.
                    FirebaseCrash.report(t);
                }
            }
        });
    }

    /**
     * Maps a module type to the channel id that NewsStore and NewsPageSelector use: 5829 to 1,
     * 5830 to 2, 5831 to 3 and 5832 to 4. Any other value, including the hot loader's 5828, gives
     * 0.
     */
    private int getChannelId(int newsChanelId) {
        switch (newsChanelId) {
            case 5829:
                // 科学频道
                return 1;
            case 5830:
                // 太空频道
                return 2;
            case 5831:
                // 自然频道
                return 3;
            case 5832:
                // 环境频道
                return 4;
            default:
                // 首页频道
                return 0;
        }
    }

    /**
     * Module type placed in the URL and translated by getChannelId.
     */
    protected abstract int getType();

    /**
     * File name of this channel's cache entry; it must differ between loaders because they share
     * one directory.
     */
    protected abstract String getCacheKey();

    /**
     * Request URL for this channel; it is built again on every fetch.
     */
    protected abstract String getUrl();
}
