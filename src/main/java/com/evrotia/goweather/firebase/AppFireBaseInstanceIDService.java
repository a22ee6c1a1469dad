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

    /**
     * Empty override, so the string received here is not used.
     */
    @Override
    public void T(String s) {

    }


    @Override
    public void fg() {
        super.fg();
    }
}
