/*
 * Display operations the news presenter calls: a list of channels, one page of items for a
 * channel, or an error.
 */
package com.evrotia.goweather.function.news.ui;

import com.evrotia.goweather.function.news.model.NewsChannel;

import java.util.List;

public interface NewsView {
    void showError();

    void showNews(final List<NewsChannel> newsChannels, final boolean auto);

    void showNewsPage(final List<NewsChannel.NewsItem> newsItems, final boolean auto,
                      final int page);
}
