/*
 * Configures NewsLoader for the hot channel with module type 5828, a cache file key and a module
 * request URL. getChannelId does not list 5828, so it falls to the default and becomes channel 0.
 * The one shared instance is reached through getInstance.
 */
package com.evrotia.goweather.function.news.cache;

import java.text.MessageFormat;

/**
 * 首页（热点）新闻频道加载器
 */
class HotNewsLoader extends NewsLoader {

    private volatile static HotNewsLoader instance;

    private HotNewsLoader() {
        // Do nothing
    }

    /**
     * The volatile field plus the second null check under the class lock mean that two threads
     * racing on the first call still create one instance.
     */
    public static HotNewsLoader getInstance() {
        if (instance == null) {
            synchronized (HotNewsLoader.class) {
                if (instance == null) {
                    instance = new HotNewsLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getType() {
        return 5828;
    }

    @Override
    protected String getCacheKey() {
        return "news_cache_key_hot";
    }

    @Override
    protected String getUrl() {
        return MessageFormat.format(
                "http://navigation.api.newsportal.example/api/v1/website/navigations/module?product_id=1100&module_id={0}&client={1}",
                String.valueOf(getType()),
                com.evrotia.goweather.function.news.model.ClientInfo.encodeClientInfo());
    }
}
