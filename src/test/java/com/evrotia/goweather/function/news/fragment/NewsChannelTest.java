package com.evrotia.goweather.function.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrotia.goweather.TestServer;
import com.evrotia.goweather.function.news.NewsTestUtil;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    /** The headline shown at a position, as the list binds it. */
    private static String title(NewsBaseFragment fragment, int position) {
        RecyclerView.ViewHolder holder = fragment.newsAdapter.onCreateViewHolder(fragment.recyclerView,
                fragment.newsAdapter.getItemViewType(position));
        fragment.newsAdapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.weather_news_item_title)).getText().toString();
    }

    @Test
    public void channelShowsFirstPageThenLoadsEightMoreWithoutRepeats() throws Exception {
        TestServer.get();
        NewsTestUtil.clearCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ScienceNewsFragment fragment = new ScienceNewsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        NewsTestUtil.waitFor(() -> fragment.newsAdapter != null && fragment.newsAdapter.getItemCount() == 8);
        assertTrue(title(fragment, 0).startsWith("Science #1:"));

        fragment.loadMore();
        NewsTestUtil.waitFor(() -> fragment.newsAdapter.getItemCount() == 16);
        Set<String> titles = new HashSet<>();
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
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("/navigation.api.newsportal.example/article/582903"));
    }
}
