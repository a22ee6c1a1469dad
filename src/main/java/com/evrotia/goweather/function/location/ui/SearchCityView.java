/*
 * Search-result list for the add-location screen. Typed text arrives through onQueryChanged and
 * explicit searches through search. Both go through startSearch, which shows a loading footer and
 * asks the CityPresenter to search; the answer returns through showSearchResults. Refreshes run on
 * the main thread, rebuild the footer and adapter, then send message 1 so the host shows this
 * list. A touch scroll sends message 3 and a successful city add sends message 4.
 */
package com.evrotia.goweather.function.location.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.util.BackPressGuard;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchCityView implements
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private final Handler handler;
    private final View mContentView;
    private final ListView mListView;
    private final SearchTipFooter footer;
    private final ResultAdapter resultAdapter;
    private CityPresenter presenter;
    private BaseFragment host;
    private BackPressGuard clickGuard;
    /**
     * results backs the adapter and is replaced wholesale by each non-null result. lastQuery holds
     * the last text onQueryChanged saw. activeQuery holds a query whose result came back null, and
     * startSearch uses it to skip queries that only extend it.
     */
    private List<CityListBean.CityBean> results = new ArrayList<>();
    private String lastQuery;
    private String activeQuery;
    private boolean keepSelection = false;
    private Context mContext = AppContext.getContext();

    @SuppressLint("InlinedApi")
    public SearchCityView(BaseFragment host, Handler handler, boolean alterMode, CityPresenter presenter) {
        this.presenter = presenter;
        this.host = host;
        this.handler = handler;
        mContentView = View.inflate(mContext, R.layout.location_search_city_search_city_list, null);
        mListView = (ListView) mContentView.findViewById(R.id.add_city_list);
        footer = new SearchTipFooter();
        footer.setVisibility(View.GONE);
        clickGuard = new BackPressGuard();
        resultAdapter = new ResultAdapter();
        mListView.setAdapter(resultAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        ViewCompat.setOverScrollMode(mListView, ViewCompat.OVER_SCROLL_NEVER);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setVisibility(int eagle) {
        mContentView.setVisibility(eagle);
    }

    /**
     * The footer is removed first and re-added only while visible, so it appears at most once. The
     * adapter is set again afterwards because older Android versions accept footers only before
     * setAdapter. When keepSelection is set, the previous first visible row is restored.
     */
    private void notifyDataSetChanged() {
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                mListView.removeFooterView(footer.getRootView());
                if (footer.getRootView().getVisibility() != View.GONE) {
                    mListView.addFooterView(footer.getRootView());
                }
                mListView.setAdapter(resultAdapter);
                if (keepSelection) {
                    mListView.setSelection(firstVisibleItem);
                }
                resultAdapter.notifyDataSetChanged();
                // Message 1 makes the host fragment switch to state 2, which shows this list.
                sendRefreshMessage();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only result rows carry a ResultViewHolder tag, so a tap on the footer, whose view has no
        // tag, is ignored.
        ResultViewHolder holder = (ResultViewHolder) view.getTag();
        if (holder != null && !clickGuard.isFastClick(view)) {
            CityListBean.CityBean cityBean = holder.item;
            if (presenter.addListCity(cityBean)) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    private void sendRefreshMessage() {
        handler.sendEmptyMessage(1);
    }

    private class SearchTipFooter {
        private View mView;
        private TextView tipLabel;
        private ProgressBar progressBar;

        {
            mView = View.inflate(mContext, R.layout.location_search_city_search_tip_label, null);
            tipLabel = (TextView) mView.findViewById(R.id.add_city_search_tip_label);
            progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        }

        public SearchTipFooter() {
        }

        void setLoading(boolean loading) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        void setTipText(int stringId) {
            tipLabel.setText(mContext.getString(stringId));
        }

        public void setVisibility(int eagle) {
            mView.setVisibility(eagle);
        }

        public View getRootView() {
            return mView;
        }
    }


    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ResultViewHolder holder;
            // Recycled rows reuse the holder that ResultViewHolder stored as their tag. bind keeps
            // the bean on the holder so onItemClick can read it back.
            View view = convertView;
            if (view == null) {
                holder = new ResultViewHolder();
                view = holder.getRootView();
            } else {
                holder = (ResultViewHolder) view.getTag();
            }
            holder.bind((CityListBean.CityBean) getItem(position));
            return view;
        }
    }

    private class ResultViewHolder {
        private View itemView;
        private TextView titleView;
        public CityListBean.CityBean item;

        public ResultViewHolder() {
            itemView = View.inflate(mContext, R.layout.location_search_city_list_item_view, null);
            titleView = (TextView) itemView.findViewById(R.id.addcity_list_item_title);
            itemView.setTag(this);
        }

        void bind(CityListBean.CityBean item) {
            this.item = item;
            // City Springfield, state Illinois and country US give "Springfield, Illinois, (US)".
            String title = item.getCity() + ", " + item.getState() + ", " + "(" + item.getCountry() + ")";
            titleView.setText(title);
        }

        public View getRootView() {
            return itemView;
        }
    }

    public void search(String keyword) {
        startSearch(keyword);
    }

    public void onQueryChanged(String query) {
        // Repeated text is ignored. The length test counts bytes in the platform charset, UTF-8 on
        // Android. "ab" is 2 bytes and only clears the list, while "abc", or one character that
        // encodes to 3 bytes, starts a search. Clearing here leaves the footer as it is.
        if (lastQuery == null || !lastQuery.equals(query)) {
            lastQuery = query;
            if (query.getBytes().length >= 3) {
                startSearch(query);
            } else {
                results.clear();
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean startSearch(String query) {
        // A search starts when no query is blocked, when the new query is empty, or when it
        // neither equals nor extends the blocked one. For example, after a null result for "lon",
        // "lond" is skipped and "par" searches. Starting clears the block and shows the footer
        // with the searching text and spinner.
        if (TextUtils.isEmpty(activeQuery)
                || TextUtils.isEmpty(query)
                || (!query.equals(activeQuery) && !query.startsWith(activeQuery))) {
            activeQuery = null;
            footer.setVisibility(View.VISIBLE);
            footer.setTipText(R.string.add_city_searching);
            footer.setLoading(true);
            presenter.searchCity(query);
            return true;
        }
        return false;
    }

    private void sendScrollMessage() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            sendScrollMessage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void showSearchResults(final String query, final CityListBean cityListBean) {
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A non-null bean replaces the results (an empty list when it has none). The footer
                // is hidden only when it has a city list.
                if (cityListBean != null) {
                    List<CityListBean.CityBean> cities = cityListBean.getCities();
                    results = cities != null ? cities : new ArrayList<CityListBean.CityBean>();
                    notifyDataSetChanged();
                    if (cities != null) {
                        footer.setVisibility(View.GONE);
                    }
                } else {
                    // A null bean keeps the old results and blocks this query and its extensions
                    // in startSearch; the footer is hidden.
                    activeQuery = query;
                    notifyDataSetChanged();
                    footer.setVisibility(View.GONE);
                }
            }
        });
    }

}
