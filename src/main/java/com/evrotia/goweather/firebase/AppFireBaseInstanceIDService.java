/*
 * Plugs the app into the SDK's instance-ID service; lifecycle calls defer to the base class and
 * received tokens are ignored.
 */
package com.evrotia.goweather.firebase;

import com.tortetix.firebasesdk.firebase.FirebaseSdkInstanceIdService;

/**
 * Firebase InstanceIDService
 */
public class AppFireBaseInstanceIDService extends FirebaseSdkInstanceIdService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTokenReceived(String token) {

    }


    @Override
    public void handleTokenRefresh() {
        super.handleTokenRefresh();
    }
}
