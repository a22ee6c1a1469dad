/*
 * Configures the shared loading logic in NewsLoader for the environment channel. It supplies
 * module type 5832, which getChannelId maps to channel 4, plus its own cache file key and a module
 * request URL. NewsStore reaches the single lazily created instance through getInstance.
 */
package com.evrotia.goweather.function.news.cache;

import java.text.MessageFormat;

/**
 * 环境新闻频道加载器
 */
class EnvironmentNewsLoader extends NewsLoader {

    private volatile static EnvironmentNewsLoader instance;

    private EnvironmentNewsLoader() {
        // Do nothing
    }

    public static EnvironmentNewsLoader getInstance() {
        if (instance == null) {
            synchronized (EnvironmentNewsLoader.class) {
                if (instance == null) {
                    instance = new EnvironmentNewsLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getType() {
        return 5832;
    }

    @Override
    protected String getCacheKey() {
        return "news_cache_key_environment";
    }

    @Override
    protected String getUrl() {
        // The type goes through String.valueOf so that MessageFormat inserts it as plain text;
        // formatting the int directly could add locale grouping separators, such as 5,832.
        return MessageFormat.format(
                "http://navigation.api.newsportal.example/api/v1/website/navigations/module?product_id=1100&module_id={0}&client={1}",
                String.valueOf(getType()),
                com.evrotia.goweather.function.news.model.ClientInfo.encodeClientInfo());
    }
}
