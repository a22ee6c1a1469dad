package com.evrotia.goweather.function.news.cache;

import static org.junit.Assert.assertEquals;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.news.NewsTestUtil;
import com.evrotia.goweather.function.news.model.NewsChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsLoaderTest {

    private final List<Integer> mPages = new ArrayList<>();

    private final NewsRepository.NewsListener mListener = new NewsRepository.NewsListener() {
        @Override
        public void onNewsLoaded(List<NewsChannel> channels, boolean isLoadMoreEnabled) {
        }

        @Override
        public void onChannelNewsLoaded(List<NewsChannel.NewsItem> newsItems, boolean isLoadMoreEnabled, int channelId) {
            mPages.add(channelId);
        }

        @Override
        public void onError(Exception e) {
        }
    };

    @Test
    public void secondLoadWithinTheHourComesFromTheCache() throws Exception {
        LocalServer server = TestServer.get();
        NewsTestUtil.clearCache();
        NewsRepository.getInstance().addListener(mListener);
        try {
            int before = NewsTestUtil.moduleRequests(server);
            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 1);
            assertEquals(before + 1, NewsTestUtil.moduleRequests(server));

            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 2);
            assertEquals(before + 1, NewsTestUtil.moduleRequests(server));

            // Older than an hour: fetched again.
            new File(DebugFlags.StoragePaths.newsDataCachePath, "news_cache_key_space")
                    .setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 3);
            assertEquals(before + 2, NewsTestUtil.moduleRequests(server));
            assertEquals(Integer.valueOf(2), mPages.get(2));
        } finally {
            NewsRepository.getInstance().removeListener(mListener);
        }
    }
}
