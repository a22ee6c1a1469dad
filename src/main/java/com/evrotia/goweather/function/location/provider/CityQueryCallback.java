/*
 * Receives the presenter's results on the view side: search hits keyed by their query text (null
 * on failure), the top-city list, and a changed current city (null on failure).
 */
package com.evrotia.goweather.function.location.provider;

import java.util.ArrayList;

import com.evrotia.goweather.function.location.model.CityListBean;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.model.TopCityBean;

public interface CityQueryCallback {

    void onSearchResult(String query, CityListBean result);

    void onCityListResult(ArrayList<TopCityBean> list);

    void onCityChanged(LocationBean location);
}
