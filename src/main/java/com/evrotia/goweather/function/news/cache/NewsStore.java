/*
 * Holds the latest NewsChannel for each of five channels in memory, keyed by module type. dispatch
 * decides whether to page that data out to listeners or ask the channel's loader to refresh.
 * Channel id 0 to 4 selects both the map key and the loader: 0 uses HotNewsLoader and 5828, 1
 * Science and 5829, 2 Space and 5830, 3 Nature and 5831, 4 Environment and 5832. Loaders call
 * saveData and then dispatch, and dispatch may call a loader's refresh, which leads back into
 * saveData and dispatch.
 */
package com.evrotia.goweather.function.news.cache;

import com.evrotia.goweather.function.news.model.NewsChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻数据仓库
 * <br>类描述:存储从网络拉取的数据，并负责根据每个频道剩余的可用内容分发新数据
 */
public class NewsStore {

    private volatile static NewsStore instance;

    /**
     * Keys are module types, not channel ids; saveData and dispatch each translate a channel id
     * into its key.
     */
    private HashMap<Integer, NewsChannel> itemsByChannel;

    private NewsStore() {
        itemsByChannel = new HashMap<>();
    }

    public static NewsStore getInstance() {
        if (instance == null) {
            synchronized (NewsStore.class) {
                if (instance == null) {
                    instance = new NewsStore();
                }
            }
        }
        return instance;
    }

    /**
     * 记录新闻数据频道
     * @param channel 新闻数据频道
     * @param channelId 频道 ID
     */
    public void saveData(NewsChannel channel, int channelId) {
        // Example: a channel saved with id 3 is stored under 5831, replacing any earlier value,
        // while an id outside 0 to 4 stores nothing.
        switch (channelId) {
            case 0:
                // 首页
                if (itemsByChannel.containsKey(5828)) {
                    itemsByChannel.remove(5828);
                }
                itemsByChannel.put(5828, channel);
                break;
            case 1:
                // 科学
                if (itemsByChannel.containsKey(5829)) {
                    itemsByChannel.remove(5829);
                }
                itemsByChannel.put(5829, channel);
                break;
            case 2:
                // 太空
                if (itemsByChannel.containsKey(5830)) {
                    itemsByChannel.remove(5830);
                }
                itemsByChannel.put(5830, channel);
                break;
            case 3:
                // 自然
                if (itemsByChannel.containsKey(5831)) {
                    itemsByChannel.remove(5831);
                }
                itemsByChannel.put(5831, channel);
                break;
            case 4:
                // 环境
                if (itemsByChannel.containsKey(5832)) {
                    itemsByChannel.remove(5832);
                }
                itemsByChannel.put(5832, channel);
                break;
            default:
                break;
        }
    }

    /**
     * 分发新闻数据
     * @param channelId 频道 ID
     * @param isForced 是否请求装载器强制更新
     * @param fromCache 原样传给监听者的加载更多标记
     * @param fromExpiredCache 即使内存中的数据已过期也进行分发
     */
    public void dispatch(int channelId, boolean isForced, boolean fromCache, boolean fromExpiredCache) {
        // Every case runs the same steps; only the loader, the map key and the channel id given to
        // the selector and listeners differ.
        switch (channelId) {
            case 0:
                // A forced dispatch never reads memory. The loader goes to the network, and on
                // success it calls dispatch again with isForced false.
                if (isForced) {
                    // 刷新新闻
                    HotNewsLoader.getInstance().refresh(isForced);
                } else {
                    NewsChannel channel = itemsByChannel.get(5828);
                    // With nothing in memory yet, a non-forced refresh lets the loader use a fresh
                    // disk cache before the network; the break skips the expiry check below, which
                    // would otherwise dereference null.
                    if (channel == null) {
                        HotNewsLoader.getInstance().refresh(/*isForced*/false);
                        break;
                    }
                    // fromExpiredCache true shows stale data anyway, as after a failed request;
                    // otherwise expired data triggers a refresh instead of being shown.
                    if (!channel.isExpired() || fromExpiredCache) {
                        List<NewsChannel.NewsItem> available = channel.getContents();
                        // Each dispatch takes the next page of up to 8 unseen items, so repeated
                        // dispatches page through the channel and then deliver empty lists.
                        List<NewsChannel.NewsItem> toBeShown = NewsPageSelector.getInstance().selectPage(available, 0);
                        ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                        if (listeners != null) {
                            for (NewsRepository.NewsListener listener : listeners) {
                                // fromCache reaches listeners unchanged as their isLoadMoreEnabled
                                // argument.
                                listener.onChannelNewsLoaded(toBeShown, fromCache, 0);
                            }
                        }
                    } else {
                        // 重新加载新闻
                        HotNewsLoader.getInstance().refresh(/*isForced*/false);
                    }
                }
                break;
            // Science channel: ScienceNewsLoader, key 5829, paging state under id 1.
            case 1:
                if (isForced) {
                    ScienceNewsLoader.getInstance().refresh(isForced);
                } else {
                    NewsChannel channel = itemsByChannel.get(5829);
                    if (channel == null) {
                        ScienceNewsLoader.getInstance().refresh(/*isForced*/false);
                        break;
                    }
                    if (!channel.isExpired() || fromExpiredCache) {
                        List<NewsChannel.NewsItem> available = channel.getContents();
                        List<NewsChannel.NewsItem> toBeShown = NewsPageSelector.getInstance().selectPage(available, 1);
                        ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                        if (listeners != null) {
                            for (NewsRepository.NewsListener listener : listeners) {
                                listener.onChannelNewsLoaded(toBeShown, fromCache, 1);
                            }
                        }
                    } else {
                        // 重新加载新闻
                        ScienceNewsLoader.getInstance().refresh(/*isForced*/false);
                    }
                }
                break;
            // Space channel: SpaceNewsLoader, key 5830, paging state under id 2.
            case 2:
                if (isForced) {
                    SpaceNewsLoader.getInstance().refresh(isForced);
                } else {
                    NewsChannel channel = itemsByChannel.get(5830);
                    if (channel == null) {
                        SpaceNewsLoader.getInstance().refresh(/*isForced*/false);
                        break;
                    }
                    if (!channel.isExpired() || fromExpiredCache) {
                        List<NewsChannel.NewsItem> available = channel.getContents();
                        List<NewsChannel.NewsItem> toBeShown = NewsPageSelector.getInstance().selectPage(available, 2);
                        ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                        if (listeners != null) {
                            for (NewsRepository.NewsListener listener : listeners) {
                                listener.onChannelNewsLoaded(toBeShown, fromCache, 2);
                            }
                        }
                    } else {
                        // 重新加载新闻
                        SpaceNewsLoader.getInstance().refresh(/*isForced*/false);
                    }
                }
                break;
            // Nature channel: NatureNewsLoader, key 5831, paging state under id 3.
            case 3:
                if (isForced) {
                    NatureNewsLoader.getInstance().refresh(isForced);
                } else {
                    NewsChannel channel = itemsByChannel.get(5831);
                    if (channel == null) {
                        NatureNewsLoader.getInstance().refresh(/*isForced*/false);
                        break;
                    }
                    if (!channel.isExpired() || fromExpiredCache) {
                        List<NewsChannel.NewsItem> available = channel.getContents();
                        List<NewsChannel.NewsItem> toBeShown = NewsPageSelector.getInstance().selectPage(available, 3);
                        ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                        if (listeners != null) {
                            for (NewsRepository.NewsListener listener : listeners) {
                                listener.onChannelNewsLoaded(toBeShown, fromCache, 3);
                            }
                        }
                    } else {
                        // 重新加载新闻
                        NatureNewsLoader.getInstance().refresh(/*isForced*/false);
                    }
                }
                break;
            // Environment channel: EnvironmentNewsLoader, key 5832, paging state under id 4.
            case 4:
                if (isForced) {
                    EnvironmentNewsLoader.getInstance().refresh(isForced);
                } else {
                    NewsChannel channel = itemsByChannel.get(5832);
                    if (channel == null) {
                        EnvironmentNewsLoader.getInstance().refresh(/*isForced*/false);
                        break;
                    }
                    if (!channel.isExpired() || fromExpiredCache) {
                        List<NewsChannel.NewsItem> available = channel.getContents();
                        List<NewsChannel.NewsItem> toBeShown = NewsPageSelector.getInstance().selectPage(available, 4);
                        ArrayList<NewsRepository.NewsListener> listeners = NewsRepository.getInstance().getListeners();
                        if (listeners != null) {
                            for (NewsRepository.NewsListener listener : listeners) {
                                listener.onChannelNewsLoaded(toBeShown, fromCache, 4);
                            }
                        }
                    } else {
                        // 重新加载新闻
                        EnvironmentNewsLoader.getInstance().refresh(/*isForced*/false);
                    }
                }
                break;
            // An unknown channel id delivers nothing and starts no load.
            default:
                break;
        }
    }
}
