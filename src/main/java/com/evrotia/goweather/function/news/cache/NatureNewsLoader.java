/*
 * Configures NewsLoader for the nature channel with module type 5831, which getChannelId turns
 * into channel 3. It also supplies its own cache file key and the module request URL built from
 * that type. NewsStore calls the shared instance through getInstance.
 */
package com.evrotia.goweather.function.news.cache;

import java.text.MessageFormat;

/**
 * 自然新闻频道加载器
 */
class NatureNewsLoader extends NewsLoader {

    private volatile static NatureNewsLoader instance;

    private NatureNewsLoader() {
        // Do nothing
    }

    public static NatureNewsLoader getInstance() {
        if (instance == null) {
            synchronized (NatureNewsLoader.class) {
                if (instance == null) {
                    instance = new NatureNewsLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getType() {
        return 5831;
    }

    @Override
    protected String getCacheKey() {
        return "news_cache_key_nature";
    }

    @Override
    protected String getUrl() {
        // String.valueOf keeps MessageFormat from formatting the number with locale grouping, so
        // the query carries the digits as they are.
        return MessageFormat.format(
                "http://navigation.api.newsportal.example/api/v1/website/navigations/module?product_id=1100&module_id={0}&client={1}",
                String.valueOf(getType()),
                com.evrotia.goweather.function.news.model.ClientInfo.encodeClientInfo());
    }
}
