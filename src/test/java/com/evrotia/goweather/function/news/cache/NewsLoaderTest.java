/*
 * Checks SpaceNewsLoader's hour-long file cache by counting channel-module requests in the
 * TestServer log. A listener records the channel id of each delivered page and each reported
 * error. Loads finish asynchronously, so each step waits on the listener through
 * NewsTestUtil.waitFor. The cache file is first aged through its modification time. It is then
 * damaged while the server is set to fail, to show that a failed refresh is reported once and no
 * further request follows.
 */
package com.evrotia.goweather.function.news.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.news.NewsTestUtil;
import com.evrotia.goweather.function.news.model.NewsChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsLoaderTest {

    /**
     * Channel ids from onChannelNewsLoaded, in arrival order; the list's size counts completed
     * loads.
     */
    private final List<Integer> mPages = new ArrayList<>();
    private final List<Exception> mErrors = new ArrayList<>();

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
            mErrors.add(e);
        }
    };

    @Test
    public void secondLoadWithinTheHourComesFromTheCache() throws Exception {
        LocalServer server = TestServer.get();
        NewsTestUtil.clearCache();
        // The repository's listeners are singleton state, so removal sits in finally and later
        // tests never receive these callbacks.
        NewsRepository.getInstance().addListener(mListener);
        try {
            // Counts are measured from this baseline because the server log is shared by every
            // test in the JVM.
            int before = NewsTestUtil.moduleRequests(server);
            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 1);
            assertEquals(before + 1, NewsTestUtil.moduleRequests(server));

            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 2);
            // Still before + 1, because the second load was served from the cache file that the
            // first load wrote.
            assertEquals(before + 1, NewsTestUtil.moduleRequests(server));

            // Older than an hour: fetched again.
            new File(DebugFlags.StoragePaths.newsDataCachePath, "news_cache_key_space")
                    .setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
            // The file's time was set 61 minutes back, just past the one-hour limit, so this
            // refresh requests again.
            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mPages.size() == 3);
            assertEquals(before + 2, NewsTestUtil.moduleRequests(server));
            // The third delivered page reports channel id 2.
            assertEquals(Integer.valueOf(2), mPages.get(2));

            // Offline with a damaged expired cache: one failed request, reported, and no more.
            File cached = new File(DebugFlags.StoragePaths.newsDataCachePath, "news_cache_key_space");
            Files.write(cached.toPath(), "x".getBytes());
            cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
            // The next request fails, and the cache file now holds one unparsable byte, so neither
            // the server nor the cache can deliver a page.
            server.failNext = 1;
            SpaceNewsLoader.getInstance().refresh(false);
            NewsTestUtil.waitFor(() -> mErrors.size() == 1);
            // About a second of extra looper turns (50 × 20 ms) gives any retry time to happen
            // before checking for exactly one more request and no new page.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(before + 3, NewsTestUtil.moduleRequests(server));
            assertEquals(3, mPages.size());
        } finally {
            NewsRepository.getInstance().removeListener(mListener);
        }
    }
}
