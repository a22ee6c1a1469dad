/*
 * Configures NewsLoader for the space channel with module type 5830, which getChannelId turns into
 * channel 2, along with its own cache file key and module request URL. NewsStore reaches the one
 * lazily created instance through getInstance.
 */
package com.evrotia.goweather.function.news.cache;

import java.text.MessageFormat;

/**
 * 太空新闻频道加载器
 */
class SpaceNewsLoader extends NewsLoader {

    private volatile static SpaceNewsLoader instance;

    private SpaceNewsLoader() {
        // Do nothing
    }

    /**
     * The unlocked first check avoids locking once the instance exists, and the volatile field
     * makes the finished object visible to other threads.
     */
    public static SpaceNewsLoader getInstance() {
        if (instance == null) {
            synchronized (SpaceNewsLoader.class) {
                if (instance == null) {
                    instance = new SpaceNewsLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getType() {
        return 5830;
    }

    @Override
    protected String getCacheKey() {
        return "news_cache_key_space";
    }

    @Override
    protected String getUrl() {
        return MessageFormat.format(
                "http://navigation.api.newsportal.example/api/v1/website/navigations/module?product_id=1100&module_id={0}&client={1}",
                String.valueOf(getType()),
                com.evrotia.goweather.function.news.model.ClientInfo.encodeClientInfo());
    }
}
