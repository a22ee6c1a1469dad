/*
 * Base page for one news channel: a RecyclerView inside a SwipeToLoadLayout, fed by a
 * NewsPresenter that each subclass drives through loadData, onRefresh and loadMore and answers
 * through showNewsPage. onCreate sets the channel id and item list and starts loading before any
 * view exists. onCreateView then wraps a NewsAdapter over that same list in an
 * AlphaInAnimationAdapter. Two scroll listeners share the scrolled and loadingMore flags with
 * subclasses. Stopping at the bottom calls loadMore once until a subclass clears loadingMore, and
 * a fast-scroll flag on the adapter is cleared with a full rebind when scrolling stops. A top
 * button follows the scroll direction and scrolls back to the first item.
 */
package com.evrotia.goweather.function.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.news.NewsConfig;
import com.evrotia.goweather.function.news.adapter.NewsAdapter;
import com.evrotia.goweather.function.news.animation.AlphaInAnimationAdapter;
import com.evrotia.goweather.function.news.animation.FadeItemAnimator;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.function.news.presenter.NewsPresenter;
import com.evrotia.goweather.function.news.ui.NewsItemDecoration;
import com.evrotia.goweather.function.news.ui.listener.RefreshListener;
import com.evrotia.goweather.function.news.ui.SwipeToLoadLayout;
import com.evrotia.goweather.function.news.ui.NewsView;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻 Fragment
 */

public abstract class NewsBaseFragment extends PresenterFragment implements GestureDetector
        .OnGestureListener, NewsView, RefreshListener {

    /**
     * Inflated only once and kept in this field, so later calls to onCreateView look up the child
     * views again on the same root.
     */
    protected View view;
    protected SwipeToLoadLayout refreshLayout;

    protected RecyclerView recyclerView;
    protected NewsAdapter newsAdapter;
    protected AlphaInAnimationAdapter animationAdapter;
    protected LinearLayoutManager layoutManager;
    protected NewsItemDecoration itemDecoration;
    /**
     * Created in onCreate; this same list object is passed to every NewsAdapter that onCreateView
     * builds.
     */
    protected List<NewsChannel.NewsItem> newsItems;
    protected RelativeLayout progressBar;
    protected ImageView topButton;
    //列表是否发生过滚动
    protected boolean scrolled;
    /**
     * Set when a load-more request starts; subclasses clear it when the page arrives or the
     * request cannot be sent, and until then stopping at the bottom triggers nothing.
     */
    protected boolean loadingMore;
    /**
     * Assigned by initChannelId in onCreate, then used for the decoration mode and passed to the
     * adapter.
     */
    protected int channelId;

    @Override
    protected BasePresenter createPresenter() {
        return createNewsPresenter();
    }

    /**
     * The layout must contain swipeToLoadLayout, iv_top, progress_bar and swipe_target, which
     * onCreateView looks up by id.
     */
    abstract int getLayoutId();

    /**
     * Must set channelId; runs in onCreate before newsItems exists and before loadData.
     */
    abstract void initChannelId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChannelId();
        newsItems = new ArrayList<>();
        loadData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The root is inflated only on the first call; every listener and adapter below is still
        // rebuilt each time.
        if (view == null) {
            int layoutId = getLayoutId();
            view = inflater.inflate(layoutId, container, false);
        }
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        topButton = (ImageView) view.findViewById(R.id.iv_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);
        int width = DisplayUtils.getScreenWidth(mActivity);
        int height = DisplayUtils.getScreenHeight(mActivity);
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        // The loading overlay spans the screen width and the screen height minus 152dp; at density
        // 3 that is 152 × 3 = 456 px, so a 1920 px screen gives 1464 px.
        params.width = width;
        params.height = height - DisplayUtils.dip2px(152);
        progressBar.setLayoutParams(params);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity);
        // The decoration from a previous call is removed first, so repeated onCreateView calls on
        // the same list do not stack the 10dp spacing.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new NewsItemDecoration(DisplayUtils.dip2px(10));
        itemDecoration.setMode(channelId);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsAdapter(mActivity, newsItems, getChannelId());
        recyclerView.setItemAnimator(new FadeItemAnimator());
        animationAdapter = new AlphaInAnimationAdapter(newsAdapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        recyclerView.setAdapter(animationAdapter);
        refreshLayout.setOnRefreshListener(this);
        // setOnScrollListener replaces the single legacy listener, while addOnScrollListener below
        // adds to the list; both receive every event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more when scrolling stops and either the list cannot move further down
                // (direction 1) or it holds fewer items than the hot news count; e.g. 8 items with
                // a count of 10 loads more without reaching the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (!ViewCompat
                        .canScrollVertically(recyclerView, 1) || NewsConfig.getHotNewsCount() >
                        newsAdapter.getItemCount())) {//滑动到底部
                    Log.d("load more", "滑动底部");
                    // The guard makes one request per trip to the bottom; repeated idles are
                    // ignored until a subclass resets loadingMore.
                    if (!loadingMore) {
                        Log.d("basenewfragment:", " item count is -->" + newsAdapter.getItemCount());
                        loadingMore = true;
                        loadMore();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When a fling has set the adapter's scrolling flag and the list really moved,
                    // the flag is cleared and every row is rebound once the list stops.
                    if (newsAdapter.isScrolling() && scrolled) {
                        newsAdapter.setScrolling(false);
                        newsAdapter.notifyDataSetChanged();
                    }
                    scrolled = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement marks the list as scrolled for the idle check in the other
                // listener.
                if (0 != dy) {
                    scrolled = true;
                }
                // Movements under 20 px per event leave the button unchanged; dy = 25 hides it
                // while reading downward, and dy = -25 shows it.
                if (Math.abs(dy) >= 20) {
                    if (dy > 0) {//向下滚动
                        topButton.setVisibility(View.GONE);
                    } else if (dy < 0) {//向上滚动
                        topButton.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Consumes the back key by returning true and posts a cancelable DialogEvent for the current
     * tab on the default EventBus instead.
     */
    @Override
    public boolean onBackPressed() {
        DialogEvent dialogEvent = new DialogEvent();
        dialogEvent.type = 1;
        dialogEvent.mPosition = WeatherMainFragment.TAB_CURRENT;
        dialogEvent.cancelable = true;
        EventBus.getDefault().post(dialogEvent);
        return true;
    }

    /**
     * Turns hide and show transactions into visibility hints, so a subclass's setUserVisibleHint
     * logic also runs when tabs are switched by hiding.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserVisibleHint(true);
        } else {
            setUserVisibleHint(false);
        }
    }

    @Override
    public boolean isHideOnSwitch() {
        return false;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    /**
     * Factory used by createPresenter and by subclass loadData; override it to supply a different
     * presenter.
     */
    protected NewsPresenter createNewsPresenter() {
        return new NewsPresenter();
    }

    abstract void loadMore();

    /**
     * Channel lists are ignored here; subclasses receive items through showNewsPage.
     */
    @Override
    public void showNews(List<NewsChannel> channelList, boolean loadMore) {

    }

    @Override
    public void showError() {
        // The toast is posted to the main thread with the application context, so any thread may
        // report a failed load.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), R.string.pull_to_refresh_faile, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    public int getChannelId() {
        return channelId;
    }

    public abstract void loadData();

    /**
     * Called by subclasses when they become visible after their first load; it does nothing by
     * default.
     */
    protected void onUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the layout's queue, so the refresh indicator turns on after the view is
        // attached, as soon as the activity exists.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected BackgroundEvent getEventMessage() {
        return super.getEventMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both indicators are turned off when the fragment pauses, so neither is left running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadingMore(false);
        }
    }

    private void scrollToTop() {
        // Smooth scrolling upward makes the onScrolled listener show the button again, so the
        // button is hidden once more after 500 ms.
        recyclerView.smoothScrollToPosition(0);
        topButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                topButton.setVisibility(View.GONE);
            }
        }, 500);
    }

}
