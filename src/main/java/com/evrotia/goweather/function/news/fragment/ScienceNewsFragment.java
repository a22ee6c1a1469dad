/*
 * Shows the news list for the channel at index 1. It loads that channel once on first use, then
 * serves pull-to-refresh and load-more through the presenter. Presenter answers arrive in
 * showNewsPage, which keeps only those for index 1 and either appends a page or replaces the list.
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

public class ScienceNewsFragment extends NewsBaseFragment {
	/**
	 * Stays true until loadData first runs; it limits loadData to one fetch and makes
	 * setUserVisibleHint skip onUserVisible before that.
	 */
	private boolean isFirstLoad = true;

	@Override
	void initChannelId() {
		channelId = 5829;
	}

	@Override
	public void showNewsPage(List<NewsChannel.NewsItem> list, boolean isLoadMore, int channelIndex) {
		// Results for other channel indices are ignored. A load-more page is appended and clears
		// loadingMore so another can start; a refresh replaces the list and hides the progress
		// bar.
		if (channelIndex == 1) {
			if (isLoadMore) {
				loadingMore = false;
				newsAdapter.appendNews(list);
				refreshLayout.setLoadingMore(false);
			} else {
				refreshLayout.setRefreshing(false);
				newsAdapter.updateNews(list);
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
		if (isFirstLoad) {
			isFirstLoad = false;
			// The presenter is created here, just before the first request.
			presenter = createPresenter();
			((NewsPresenter) presenter).loadChannel(1, false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !isFirstLoad) {
			onUserVisible();
		}
	}

	@Override
	public void onRefresh() {
		if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
			showError();
			return;
		}
		((NewsPresenter) presenter).refreshChannel(1);
	}

	@Override
	public void loadMore() {
		// Without a network, loadingMore is reset so the user can retry. Otherwise the load-more
		// flag is stored under the same key that NewsFragment's showNewsPage and showError reset,
		// and then the cached channel is reloaded.
		if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
			showError();
			loadingMore = false;
			return;
		}
		PrefManager.getInstance().putBoolean("key_is_load_more", true).commit();
		((NewsPresenter) presenter).reloadChannelCache(1);
	}

	/**
	 * These gesture callbacks return false, so no gesture is consumed here.
	 */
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
		// A fast vertical fling is reported to the adapter
		if (Math.abs(velocityY) > 4000) {
			newsAdapter.setScrolling(true);
		}
		return false;
	}
}
