/*
 * Keeps the model behind the sidebar's city list: one EditLocationBean per saved location, with
 * the auto location first. While a view is attached, it observes LocationManager2 for location
 * changes, WeatherDataManager for weather results and GoSettingController for setting request 1.
 * reloadLocations builds the list and requests weather for each location. The weather callbacks
 * attach current conditions or the 10-day forecast to the matching item and push it back through
 * the view's onLocationAdded, which serves for both new and changed items. Every view call is
 * skipped when getView() returns null.
 */
package com.evrotia.goweather.function.sidebar.presenter;

import android.text.TextUtils;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.function.sidebar.ui.EditLocationItemView;
import com.evrotia.goweather.function.sidebar.ui.EditLocationListener;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.statistics.CodeReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class SidebarPresenter extends BasePresenter<EditLocationListener> implements
    LocationManager2.LocationObserver, SettingChangeListener, WeatherDataManager.WeatherListener {

    /**
     * Maps location key to bean for the locations taken in by reloadLocations. It is cleared at
     * the start of each reload and read only there.
     */
    private HashMap<String, LocationBean> mKeyLocationMap = new HashMap<>();
    /**
     * Null until reloadLocations or onLocationAdded creates it. The other callbacks ignore events
     * while it is null.
     */
    private ArrayList<EditLocationItemView.EditLocationBean> mItems;

    @Override
    public void attachView(EditLocationListener locationListener) {
        super.attachView(locationListener);
        LocationManager2.getInstance().addListener(this);
        WeatherDataManager.getInstance().addListener(this);
        // Request id 1 must match the id unregistered in detachView and the case handled in
        // onSettingChanged.
        GoSettingController.getInstance().registerListener(this, 1);
    }

    @Override
    public void detachView() {
        super.detachView();
        LocationManager2.getInstance().removeListener(this);
        WeatherDataManager.getInstance().removeListener(this);
        GoSettingController.getInstance().unregisterListener(this, 1);
    }

    public void reloadLocations() {
        mKeyLocationMap.clear();
        ArrayList<LocationBean> beans = LocationManager2.getInstance().getLocations();
        // Moves the first auto location to the front. For example, [A, B, Auto, C] becomes [Auto,
        // A, B, C]; when no bean is auto, the order stays as it is.
        int auto_location_idx = -1;
        for (int i = 0; i < beans.size(); ++i) {
            if (beans.get(i).isAuto()) {
                auto_location_idx = i;
                break;
            }
        }
        if (auto_location_idx > -1) {
            LocationBean autoLoc = beans.remove(auto_location_idx);
            beans.add(0, autoLoc);
        }
        mItems = new ArrayList<>(beans.size());
        for (LocationBean bean : beans) {
            // Skips a bean equal to one already taken in, so a duplicate entry yields no second
            // item and no second weather request.
            if (mKeyLocationMap.containsValue(bean)) {
                continue;
            }
            mKeyLocationMap.put(bean.getKey(), bean);
            addItem(bean);
            // Requests fresh weather for each item, passing the current time as the first
            // argument. Results come back through the WeatherListener callbacks below and are
            // matched to items by key.
            WeatherDataManager.getInstance().refreshAll(System.currentTimeMillis(),
                bean.getKey(), false, true);
        }
    }

    /**
     * Auto locations go to index 0 and all others to the end, matching the order reloadLocations
     * sets up. The view, if attached, is then told through onLocationAdded.
     */
    private void addItem(LocationBean bean) {
        EditLocationItemView.EditLocationBean item = new EditLocationItemView.EditLocationBean();
        item.setLocation(bean);
        if (bean.isAuto()) {
            mItems.add(0, item);
        } else {
            mItems.add(item);
        }
        EditLocationListener locationListener = getView();
        if (locationListener != null) {
            locationListener.onLocationAdded(item);
        }
    }

    /**
     * Removes only the first item with this key from the list; the view is not told here.
     * EditCityScrollComponent, which is also a LocationManager2 observer, animates its own cell
     * away.
     */
    private void removeItem(String key) {
        int index = -1;
        for (int i = 0; i < mItems.size(); ++i) {
            if (key.equals(mItems.get(i).getLocationKey())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            mItems.remove(index);
        }
    }

    private void updateItem(LocationBean bean) {
        // An item matches when its key equals the bean's, or, for an auto bean, when
        // isLocationValid() is true for the item. Every matching item takes the bean and is
        // re-sent to the view.
        boolean hasAutoItem = false;
        for (int i = 0; i < mItems.size(); ++i) {
            EditLocationItemView.EditLocationBean item = mItems.get(i);
            if (TextUtils.equals(bean.getKey(), item.getLocationKey())
                || (bean.isAuto() && item.isLocationValid())) {
                // hasAutoItem is set only through the isLocationValid test, so for an auto bean a
                // match by key alone still leads to addItem below.
                if (bean.isAuto() && item.isLocationValid()) {
                    hasAutoItem = true;
                }
                item.setLocation(bean);
                EditLocationListener locationListener = getView();
                if (locationListener != null) {
                    locationListener.onLocationAdded(item);
                }
            }
        }
        if (!hasAutoItem && bean.isAuto()) {
            addItem(bean);
        }
    }

    /**
     * Passes every item to the view's onLocationRemoved without changing mItems. Nothing happens
     * before the first reload or while no view is attached.
     */
    private void refreshAllItems() {
        EditLocationListener edit = getView();
        if (edit != null && mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                edit.onLocationRemoved(mItems.get(i));
            }
        }
    }

    /**
     * Looks up the bean for key and hands it to LocationManager2.selectLocation; an unknown key
     * does nothing.
     */
    public void deleteLocation(String key) {
        LocationManager2 locationManager2 = LocationManager2.getInstance();
        LocationBean locationBean = locationManager2.getLocationByKey(key);
        if (locationBean != null) {
            locationManager2.selectLocation(locationBean);
        }
    }

    /**
     * Removes the location from LocationManager2 and reports statistics code 93 with a readable
     * description of it. An unknown key is ignored, and nothing is reported.
     */
    public void cancelMyLocation(String key) {
        LocationManager2 locationManager2 = LocationManager2.getInstance();
        LocationBean locationBean = locationManager2.getLocationByKey(key);
        if (locationBean != null) {
            locationManager2.removeLocation(locationBean);
            CodeReporter.upload(93, "", "cancel_my_flow_my_loc", "1", "", "", "", "", buildLocationDescription(locationBean), "", "");
        }
    }

    /**
     * Joins the non-empty parts with ", " and puts the key in brackets. Name "Paris", an empty
     * state, country "France" and key "123" give "Paris, France, (123)"; an empty name leaves a
     * leading ", ".
     */
    private static String buildLocationDescription(LocationBean locationBean) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(locationBean.getLocalizedName())) {
            sb.append(locationBean.getLocalizedName());
        }
        if (!TextUtils.isEmpty(locationBean.getStateName())) {
            sb.append(", ").append(locationBean.getStateName());
        }
        if (!TextUtils.isEmpty(locationBean.getCountryName())) {
            sb.append(", ").append(locationBean.getCountryName());
        }
        if (!TextUtils.isEmpty(locationBean.getKey())) {
            sb.append(", ").append("(").append(locationBean.getKey()).append(")");
        }
        return sb.toString();
    }

    @Override
    public void onLoadStart(long traceId, String key) {

    }

    @Override
    public void onFinish(long traceId, String key) {

    }

    @Override
    public void onEmpty(long traceId, String key) {

    }

    @Override
    public void onCurrent(long traceId, String key, ArrayList<CurrentBean> currentBeen) {
        // Expects a non-empty currentBeen, since only element 0 is used. Every item with this key
        // is updated and re-sent, not just the first.
        if (mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); ++i) {
                EditLocationItemView.EditLocationBean editLocationBean = mItems.get(i);
                if (key.equals(editLocationBean.getLocationKey())) {
                    editLocationBean.setCurrentBean(currentBeen.get(0));
                    EditLocationListener listener = getView();
                    if (listener != null) {
                        listener.onLocationAdded(editLocationBean);
                    }
                }
            }
        }
    }

    @Override
    public void onForecast24h(long traceId, String key, ArrayList<Forecast24hBean> forecast24hBeen) {

    }

    @Override
    public void onForecast10Day(long traceId, String key, Forecast10DayBean forecast10DayBean) {
        // Follows the same pattern as onCurrent, attaching the whole 10-day forecast to each item
        // with this key.
        if (mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); ++i) {
                EditLocationItemView.EditLocationBean editLocationBean = mItems.get(i);
                if (key.equals(editLocationBean.getLocationKey())) {
                    editLocationBean.setForecast(forecast10DayBean);
                    EditLocationListener listener = getView();
                    if (listener != null) {
                        listener.onLocationAdded(editLocationBean);
                    }
                }
            }
        }
    }

    @Override
    public void onTips(long traceId, String key, ArrayList<TipsBean> tipses) {

    }

    @Override
    public void onPast24h(long traceId, String key, ArrayList<Past24hBean> past24hBeen) {

    }

    @Override
    public void onMaps(long traceId, String key, LocalDataBean.Maps maps) {

    }

    @Override
    public void onError(long traceId, String key, int code, int subCode, Exception e) {
        // No data is stored on error. The first item with this key is re-sent so the view can
        // redraw it, and the method returns there.
        if (mItems != null && !mItems.isEmpty() && key != null) {
            for (EditLocationItemView.EditLocationBean locationBean : mItems) {
                if (key.equals(locationBean.getLocationKey())) {
                    EditLocationListener listener = getView();
                    if (listener != null) {
                        listener.onLocationAdded(locationBean);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onLocationAdded(LocationBean locationBean) {
        // A location may arrive before any reload, so the list is created here when needed.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        addItem(locationBean);
    }

    @Override
    public void onLocationRemoved(LocationBean locationBean) {
        if (mItems != null) {
            removeItem(locationBean.getKey());
        }
    }

    @Override
    public void onLocationUpdated(LocationBean locationBean) {
        if (mItems != null) {
            updateItem(locationBean);
        }
    }

    @Override
    public void onAutoLocationApplied(LocationBean locationBean) {
        if (mItems != null) {
            updateItem(locationBean);
        }
    }

    @Override
    public void onLocationsFailed() {

    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {

    }

    @Override
    public void onKeyLookupFailed(String key) {

    }

    @Override
    public void onSettingChanged(int requestId) {
        switch (requestId) {
            case 1:
                refreshAllItems();
                break;
            default:
                break;
        }
    }
}
