/*
 * Estimates a location from an HTTP geo-IP lookup. start fails at once with code 5 when the
 * network is not usable; otherwise it sends the request and returns true so the requester arms its
 * timeout. The response's lat and lon strings become an android Location with provider name "ip".
 * The cancelled flag is the only stop: the request itself keeps running and every callback checks
 * the flag, so results after a timeout or cancel are ignored.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;
import android.location.Location;

import com.evrotia.goweather.function.location.model.IPLocationBean;
import com.evrotia.goweather.network.RequestBuilder;
import com.evrotia.goweather.network.RequestManager;
import com.evrotia.goweather.util.NetworkUtils;

/**
 * IP 定位
 */
public class IpProvider extends LocationProvider {

    /**
     * Never reset, so an instance serves one request; LocationRequester makes a new one for each
     * start.
     */
    private boolean cancelled;

    public IpProvider(Context context, LocationRequester requester) {
        super(context, requester);
        // Replaces the context stored by the base constructor with the application context.
        mContext = context.getApplicationContext();
        cancelled = false;
    }

    /**
     * 开始请求IP
     */
    @Override
    public boolean start(int mode, LocationCallback locationCallback) {
        this.callback = locationCallback;

        if (mode == 3) {
            callback.onStarted(3);
        }
        if (!NetworkUtils.isNetworkOK(mContext)) {
            callback.onFailed(5);
            return false;
        } else {
            requestIp();
            return true;
        }
    }

    /**
     * 请求IP
     */
    private void requestIp() {
        try {

            RequestManager.getInstance().requestJsonObject(buildUrl(),
                    new RequestManager.RequestCallback<IPLocationBean>() {

                        @Override
                        public void onSuccess(RequestBuilder request, IPLocationBean response,
                                String path) {
                            boolean loaded = false;
                            if (!cancelled) {

                                try {
                                    if (response != null) {
                                        // A value that fails to parse, such as a lat of "abc",
                                        // throws NumberFormatException, leaves loaded false and
                                        // ends in onFailed(5).
                                        Location location = new Location("ip");
                                        location.setLatitude(Double.valueOf(response.getLat()));
                                        location.setLongitude(Double.valueOf(response.getLon()));
                                        loaded = true;
                                        callback.onLocation(location);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs on every path past the cancelled check: the timeout is
                                    // cleared, a failure is reported if no location was produced,
                                    // and the provider marks itself cancelled so nothing else is
                                    // delivered.
                                    requester.cancelTimeout();
                                    if (!loaded) {
                                        callback.onFailed(5);
                                    }
                                    IpProvider.this.cancel();
                                }
                            }
                        }

                        @Override
                        public void onError(RequestBuilder request, Exception error) {
                            if (!cancelled) {
                                // requester.cancel() also cancels this provider, which sets the
                                // flag.
                                requester.cancel();
                                callback.onFailed(5);
                            }
                        }

                    }, IPLocationBean.class);
        } catch (Exception e) {
            // Covers a throw while building or sending the request.
            if (!cancelled) {
                requester.cancel();
                callback.onFailed(5);
            }
        }

    }

    /**
     * IP定位请求地址
     */
    private String buildUrl() {
        // A fixed address; nothing from the device is added to it.
        StringBuffer url = new StringBuffer(
                "http://geoip.example/?from=com.example.launcher");
        return url.toString();
    }

    /**
     * 取消提交
     */
    @Override
    public void cancel() {
        try {
            cancelled = true;
        } catch (Exception e) {
        }
    }

}
