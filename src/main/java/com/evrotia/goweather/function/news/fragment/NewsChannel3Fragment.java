/*
 * News page bound to presenter channel index 3: the first loadData call requests it,
 * pull-to-refresh refreshes it, and reaching the bottom reloads it from the cache. Pages come back
 * through showNewsPage, which ignores other indexes. The network is checked before each request,
 * with toasts when it is missing. A fast fling sets the adapter's scrolling flag, which the base
 * class clears when the list stops.
 */
package com.evrotia.goweather.function.news.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.function.news.presenter.NewsPresenter;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.NetworkUtils;

import java.util.List;

/**
 * 频道3的新闻页
 */

public class NewsChannel3Fragment extends NewsBaseFragment {

    /**
     * Ensures the first load happens once per instance and lets setUserVisibleHint call
     * onUserVisible only afterwards.
     */
    private boolean firstLoad = true;

    @Override
    void initChannelId() {
        // Used by the base class for the decoration mode and the adapter; requests in this class
        // use index 3.
        channelId = 5831;
    }

    @Override
    public void showNewsPage(List<NewsChannel.NewsItem> items, boolean loadMore, int channelId) {
        // The parameter shadows the field and carries the presenter's index, so only index-3 pages
        // are shown here.
        if (channelId == 3) {
            // A load-more page is appended and releases loadingMore; a refresh page replaces the
            // list and hides the refresh indicator and loading overlay.
            if (loadMore) {
                loadingMore = false;
                newsAdapter.appendNews(items);
                refreshLayout.setLoadingMore(false);
            } else {
                refreshLayout.setRefreshing(false);
                newsAdapter.updateNews(items);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_sub_news;
    }

    @Override
    public void loadData() {
        if (firstLoad) {
            firstLoad = false;
            // A new presenter is created on the first load even if one already exists.
            presenter = createNewsPresenter();
            ((NewsPresenter)presenter).loadChannel(3, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !firstLoad) {
            onUserVisible();
        }
    }

    @Override
    public void onRefresh() {
        // Without a network, the long network-error toast and showError's short toast both appear.
        if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
            Toast.makeText(mActivity,R.string.network_error,Toast.LENGTH_LONG).show();
            showError();
        } else {
            ((NewsPresenter)presenter).refreshChannel(3);

        }
    }

    @Override
    public void loadMore() {
        if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
            Toast.makeText(mActivity,R.string.network_error,Toast.LENGTH_LONG).show();
            showError();
            // Releasing the guard lets the next stop at the bottom retry the load.
            loadingMore = false;
        } else {
            // The flag is committed synchronously before the presenter reloads index 3 from its
            // cache.
            PrefManager.getInstance().putBoolean("key_is_load_more", true).commit();
            ((NewsPresenter)presenter).reloadChannelCache(3);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling faster than 4000 px/s vertically, up or down, marks the adapter as scrolling;
        // returning false leaves the gesture unconsumed.
        if (Math.abs(velocityY) > 4000) {
            newsAdapter.setScrolling(true);
        }
        return false;
    }
}
