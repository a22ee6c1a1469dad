/*
 * Configures NewsLoader for the science channel with module type 5829, which getChannelId maps to
 * channel 1. It also supplies its own cache file key and a module request URL built from the type
 * and the encoded client info. NewsStore uses the single instance from getInstance.
 */
package com.evrotia.goweather.function.news.cache;

import java.text.MessageFormat;

/**
 * 科学新闻频道加载器
 */
class ScienceNewsLoader extends NewsLoader {

    private volatile static ScienceNewsLoader instance;

    private ScienceNewsLoader() {
        // Do nothing
    }

    public static ScienceNewsLoader getInstance() {
        if (instance == null) {
            synchronized (ScienceNewsLoader.class) {
                if (instance == null) {
                    instance = new ScienceNewsLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getType() {
        return 5829;
    }

    @Override
    protected String getCacheKey() {
        return "news_cache_key_science";
    }

    @Override
    protected String getUrl() {
        // String.valueOf puts the type into the query as plain digits, with none of the grouping
        // MessageFormat applies to numbers.
        return MessageFormat.format(
                "http://navigation.api.newsportal.example/api/v1/website/navigations/module?product_id=1100&module_id={0}&client={1}",
                String.valueOf(getType()),
                com.evrotia.goweather.function.news.model.ClientInfo.encodeClientInfo());
    }
}
