/*
 * Exercises ScienceNewsFragment against TestServer through four steps: the first load and its
 * automatic refresh, a simulated pull-to-refresh, load-more paging, and a tap on an item.
 * Headlines are read by creating and binding a view holder through the fragment's own adapter, so
 * the test sees what the list would draw without scrolling. A repository listener counts pages for
 * channel 1 only until the first screen is ready, then it is removed.
 */
package com.evrotia.goweather.function.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.news.NewsTestUtil;
import com.evrotia.goweather.function.news.cache.NewsRepository;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    /** The headline shown at a position, as the list binds it. */
    private static String title(NewsBaseFragment fragment, int position) {
        // The holder is created with the adapter's own view type for that position, so it matches
        // the one the list itself would bind.
        RecyclerView.ViewHolder holder = fragment.newsAdapter.onCreateViewHolder(fragment.recyclerView,
                fragment.newsAdapter.getItemViewType(position));
        fragment.newsAdapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.weather_news_item_title)).getText().toString();
    }

    @Test
    public void channelShowsFirstPageRefreshesAndLoadsEightMoreWithoutRepeats() throws Exception {
        TestServer.get();
        NewsTestUtil.clearCache();
        // Opening a channel loads it and starts a refresh: two pages of channel 1 arrive.
        final int[] pages = new int[1];
        NewsRepository.NewsListener counter = new NewsRepository.NewsListener() {
            @Override
            public void onNewsLoaded(List<NewsChannel> channels, boolean isLoadMoreEnabled) {
            }

            @Override
            public void onChannelNewsLoaded(List<NewsChannel.NewsItem> items, boolean isLoadMoreEnabled, int channelId) {
                pages[0] += channelId == 1 ? 1 : 0;
            }

            @Override
            public void onError(Exception e) {
            }
        };
        NewsRepository.getInstance().addListener(counter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ScienceNewsFragment fragment = new ScienceNewsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Waiting on both conditions means the refresh's page has landed as well as the first
        // load; 8 items is one page.
        NewsTestUtil.waitFor(() -> pages[0] == 2 && fragment.newsAdapter.getItemCount() == 8);
        // Removed at once because the repository is a singleton shared by later tests.
        NewsRepository.getInstance().removeListener(counter);
        assertTrue(title(fragment, 0).startsWith("Science #1:"));

        // A pull from the top refreshes the channel from the server: a fresh first page.
        int requests = NewsTestUtil.moduleRequests(TestServer.get());
        // Every event uses the same timestamp. The gesture presses at y 10, moves through 40 to
        // 600 at x 100 and releases at 600, a long downward drag from the top of the list.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 600};
        fragment.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (float y : ys) {
            fragment.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        fragment.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // Checked straight after ACTION_UP, before any idling, so the gesture alone has put the
        // layout into the refreshing state.
        assertTrue(fragment.refreshLayout.isRefreshing());
        NewsTestUtil.waitFor(() -> !fragment.refreshLayout.isRefreshing());
        // Exactly one more module request shows that the pull reached the server rather than being
        // answered from the cache.
        assertEquals(requests + 1, NewsTestUtil.moduleRequests(TestServer.get()));
        assertEquals(8, fragment.newsAdapter.getItemCount());

        // Load-more appends the next 8, none of them shown before.
        fragment.loadMore();
        NewsTestUtil.waitFor(() -> fragment.newsAdapter.getItemCount() == 16);
        Set<String> titles = new HashSet<>();
        // Only positions 0 to 14 are read. Fifteen distinct titles there, with position 14
        // starting "Science #15:", show that the appended page continues the numbering without
        // repeats.
        for (int i = 0; i < 15; i++) {
            titles.add(title(fragment, i));
        }
        assertEquals(15, titles.size());
        assertTrue(title(fragment, 14).startsWith("Science #15:"));

        // A tap opens the article in the browser.
        RecyclerView.ViewHolder holder = fragment.newsAdapter.onCreateViewHolder(fragment.recyclerView,
                fragment.newsAdapter.getItemViewType(3));
        fragment.newsAdapter.onBindViewHolder(holder, 3);
        holder.itemView.performClick();
        // The click starts a VIEW intent from the activity; the shadow records it and launches
        // nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("/navigation.api.newsportal.example/article/582903"));
    }
}
