/*
 * Connects a news screen to the shared news repository and location manager. Attaching a view
 * subscribes this presenter to both singletons, and detaching unsubscribes it. Screen actions such
 * as loading or refreshing a channel are forwarded to the repository. The repository's callbacks
 * come back here and are passed on only if a view is still attached. A location update while a
 * location is selected triggers a full automatic reload, and other location events are ignored.
 */
package com.evrotia.goweather.function.news.presenter;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.news.cache.NewsRepository;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.function.news.ui.NewsView;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.Logger;

import java.util.List;

public class NewsPresenter extends BasePresenter<NewsView> implements LocationManager2.LocationObserver,
        NewsRepository.NewsListener {
    @Override
    public void attachView(NewsView mvpView) {
        super.attachView(mvpView);
        // Subscribes only once a view is attached; detachView undoes each of these two
        // registrations.
        NewsRepository.getInstance().addListener(this);
        LocationManager2.getInstance().addListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        NewsRepository.getInstance().removeListener(this);
        LocationManager2.getInstance().removeListener(this);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        NewsRepository.getInstance().loadNews(autoRefresh);
    }

    public void loadChannel(int channel, boolean auto) {
        // All three channel methods call the same repository method and differ only in flags:
        // loadChannel passes the caller's auto value, refreshChannel forces auto to true, and
        // reloadChannelCache passes auto false with the third flag set.
        NewsRepository.getInstance().refreshChannel(channel, auto, false);
    }

    public void refreshChannel(int channel) {
        NewsRepository.getInstance().refreshChannel(channel, true, false);
    }

    public void reloadChannelCache(int channel) {
        NewsRepository.getInstance().refreshChannel(channel, false, true);
    }

    @Override
    public void onNewsLoaded(final List<NewsChannel> newsChannels, final boolean auto) {
        if (getView() != null) {
            NewsView newsView = getView();
            newsView.showNews(newsChannels, auto);
        }
    }

    @Override
    public void onChannelNewsLoaded(final List<NewsChannel.NewsItem> newsItems, final boolean auto,
                                    final int page) {
        Logger.d("news-data", "数据回调....");
        // Unlike the other callbacks, page results are posted to the main thread. The view is
        // looked up again when the task runs, so a view detached in between receives nothing.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    NewsView newsView = getView();
                    newsView.showNewsPage(newsItems, auto, page);
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        if (getView() != null) {
            NewsView newsView = getView();
            newsView.showError();
        }
    }

    @Override
    public void onLocationAdded(LocationBean location) {
        // do nothing
    }

    @Override
    public void onLocationRemoved(LocationBean location) {
        // do nothing
    }

    @Override
    public void onLocationUpdated(LocationBean location) {
        // Reloads only when some location is currently selected; the updated location itself is
        // not passed on.
        if (LocationManager2.getInstance().getSelectedLocation() != null) {
            setAutoRefresh(true);
        }
    }

    @Override
    public void onAutoLocationApplied(LocationBean location) {
        // do nothing
    }

    @Override
    public void onLocationsFailed() {
        // do nothing
    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {
        // do nothing
    }

    @Override
    public void onKeyLookupFailed(String key) {
        // do nothing
    }
}
