/*
 * Presents map data to a MapView. Binding registers a location observer, this object as a weather
 * data listener and a connectivity receiver, then asks the weather data manager to refresh local
 * data for the selected location. Location updates move the view's marker, satellite image lists
 * for the selected location become the view's radar image URL, and connectivity broadcasts toggle
 * the no-network overlay. detachView removes all three registrations, so it must follow a
 * bindView; Android throws when a receiver that was never registered is unregistered.
 */
package com.evrotia.goweather.function.map.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.map.model.MapView;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

public class MapCache extends BasePresenter implements WeatherDataManager.WeatherListener {

    /**
     * Kept in a field so detachView can remove the same observer instance that bindView added.
     */
    private LocationManager2.LocationObserver mapListener;
    private NetworkReceiver networkReceiver;
    /**
     * Last image URL taken from an onMaps callback; starts empty and is overwritten even when no
     * view is attached.
     */
    private String mImageUrl = "";


    @Override
    public void attachView(Object view) {
        // Any view that is not a MapView fails here with ClassCastException, before anything is
        // registered.
        MapView mapView = (MapView) view;
        bindView(mapView);
    }

    public void bindView(MapView view) {
        super.attachView(view);
        // Only location updates and auto-location changes reach the view; the other location
        // callbacks are ignored.
        mapListener = new LocationManager2.LocationObserver() {
            @Override
            public void onLocationAdded(LocationBean locationBean) {
            }

            @Override
            public void onLocationRemoved(LocationBean locationBean) {
            }

            @Override
            public void onLocationUpdated(final LocationBean locationBean) {
                final MapView mapView = (MapView) getView();
                if (mapView != null) {
                    // Hops to the main thread before touching the view; the view is read once
                    // before posting, so the task still uses it even if the presenter detaches in
                    // between.
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mapView.updateLocation(locationBean);
                        }
                    });
                }
            }

            @Override
            public void onAutoLocationApplied(LocationBean locationBean) {
                MapView mapView = (MapView) getView();
                if (mapView != null) {
                    // Unlike onLocationUpdated, this calls the view directly on the notifying
                    // thread.
                    mapView.updateLocation(locationBean);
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
        };
        LocationManager2.getInstance().addListener(mapListener);
        WeatherDataManager.getInstance().addListener(this);

        LocationBean locationBean = LocationManager2.getInstance().getSelectedLocation();

        // With no selected location, no refresh is requested.
        if (locationBean != null) {
            WeatherDataManager.getInstance().refreshLocalData(System.currentTimeMillis(),
                    locationBean.getKey(), false, true);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // Registered on the application context, so it stays active until detachView unregisters
        // it.
        AppContext.getContext().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void detachView() {
        super.detachView();
        LocationManager2.getInstance().removeListener(mapListener);
        WeatherDataManager.getInstance().removeListener(this);
        AppContext.getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onLoadStart(long id, String city) {

    }

    @Override
    public void onFinish(long id, String city) {

    }

    @Override
    public void onEmpty(long id, String city) {

    }

    @Override
    public void onCurrent(long id, String city, ArrayList<CurrentBean> currents) {

    }

    @Override
    public void onForecast24h(long id, String city, ArrayList<Forecast24hBean> forecast24hs) {

    }

    @Override
    public void onForecast10Day(long id, String city, Forecast10DayBean forecast10DayBeen) {

    }

    @Override
    public void onTips(long id, String city, ArrayList<TipsBean> tipsBeen) {

    }

    @Override
    public void onPast24h(long id, String city, ArrayList<Past24hBean> past24hBeens) {

    }

    @Override
    public void onMaps(long id, String city, LocalDataBean.Maps maps) {
        // Maps data for any location other than the selected one is ignored; the city argument is
        // compared with the selected location's key.
        if (LocationManager2.getInstance().getSelectedLocation() != null) {
            if (city.equals(LocationManager2.getInstance().getSelectedLocation().getKey())) {
                List<LocalDataBean.Maps.Satellite.Images> mapUrls
                        = maps.getSatellite().getImages();
                // The last image in the satellite list is used: with three images, index 2 is
                // taken, and an empty list makes get(-1) throw.
                mImageUrl = mapUrls.get(mapUrls.size() - 1).getUrl();
                if (getView() != null) {
                    ((MapView) getView()).setRadarImageUrl(mImageUrl);
                }
            }
        }
    }

    @Override
    public void onError(long id, String city, int errorCode, int errorType, Exception e) {

    }

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while no view is attached are dropped.
            if (getView() == null) {
                return;
            }
            // The broadcast intent is not read; the network state is queried afresh, and the
            // overlay is shown when it is not OK.
            boolean isNetworkOK
                    = NetworkUtils.isNetworkOK(AppContext.getContext());
            ((MapView) getView()).showNoNetwork(!isNetworkOK);

        }
    }
}
