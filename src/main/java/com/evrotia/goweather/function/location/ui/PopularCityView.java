/*
 * List of popular cities for the add-location screen, sometimes topped by a current-city panel. It
 * gets its data from the shared CityPresenter through showCities and updateCurrentLocation. It
 * reports back to the host only through handler messages: 3 when the user starts a touch scroll
 * and 4 after a tapped city is saved.
 */
package com.evrotia.goweather.function.location.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.TopCityBean;
import com.evrotia.goweather.function.location.provider.CityPresenter;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.util.BackPressGuard;
import com.evrotia.goweather.util.Logger;

import java.util.ArrayList;

public class PopularCityView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private final Handler handler;
    private BaseFragment host;
    private ViewGroup contentView;
    private ListView mListView;
    private CurrentCityView popularPanel;
    private BackPressGuard clickGuard;
    private ArrayList<TopCityBean> cities;
    private CityPresenter presenter;
    private CityListAdapter cityAdapter;

    public PopularCityView(BaseFragment host, Handler handler, CityPresenter presenter) {
        this.presenter = presenter;
        this.handler = handler;
        this.host = host;
        contentView = (ViewGroup) View.inflate(AppContext.getContext(),
                R.layout.location_search_city_popular_city_list, null);
        this.mListView = (ListView) contentView.findViewById(R.id.add_city_popular_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        clickGuard = new BackPressGuard();
        cities = new ArrayList<>();
        // The current-city panel is created only when the presenter has no current city or the
        // entrance is "4". It is inserted at index 0 so it sits above the list, and a locate
        // request starts at once; the located city arrives later through updateCurrentLocation.
        if (this.presenter.getCurrentCity() == null || TextUtils.equals(this.presenter.getEntrance(), "4")) {
            popularPanel = new CurrentCityView(host.getActivity(), contentView, handler, this.presenter);
            contentView.addView(popularPanel.getRootView(), 0);
            this.presenter.locateCity();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list and quick repeat taps, as judged by BackPressGuard, are
        // ignored. Message 4 is sent only when the presenter reports the city was saved.
        if (cities != null && position >= 0 && position < cities.size()) {
            if (!clickGuard.isFastClick(view)) {
                TopCityBean bean = cities.get(position);
                if (presenter.addSavedCity(bean)) {
                    handler.sendEmptyMessage(4);
                }
            }
        }
    }

    public void showCities(ArrayList<TopCityBean> cities) {
        // A null list leaves the current data and adapter untouched. Otherwise it replaces the old
        // list, makes the view visible and sets a fresh adapter.
        if (cities != null) {
            Logger.d("xyz", "热门城市请求成功");
            setVisibility(View.VISIBLE);
            this.cities = cities;
            cityAdapter = new CityListAdapter();
            mListView.setAdapter(cityAdapter);
        }
    }

    private void sendScrollMessage() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            sendScrollMessage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void updateCurrentLocation(LocationBean location) {
        // The panel exists only under the constructor's condition; without it the located city is
        // dropped.
        if (popularPanel != null) {
            popularPanel.onLocated(location);
        }
    }

    private class CityViewHolder {
        View itemView;
        TextView mTextView;

        public CityViewHolder(ViewGroup parent) {
            itemView = View.inflate(parent.getContext(), R.layout.location_search_city_list_item_view, null);
            mTextView = (TextView) itemView.findViewById(R.id.addcity_list_item_title);
        }
    }

    private class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the TopCityBean; getView reads the bean from cities
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            View view = null;
            // New rows store their holder as the view tag, so recycled rows reuse it without
            // another lookup.
            if (convertView == null) {
                holder = new CityViewHolder(parent);
                view = holder.itemView;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CityViewHolder) view.getTag();
            }
            TopCityBean bean = cities.get(position);
            // A bean named Springfield in area Illinois with country ID US gives "Springfield,
            // Illinois, (US)".
            String title = bean.getLocalizedName()
                    + ", " + bean.getAdministrativeArea().getLocalizedName()
                    + ", " + "(" + bean.getCountry().getID() + ")";
            holder.mTextView.setText(title);

            return view;
        }
    }
}
