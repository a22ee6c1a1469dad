package com.evrotia.goweather;

import com.evrotia.goweather.util.Logger;

/**
 * Keeps what is known of the connection: a request that found no network is reported here.
 */
public class ConnectionStateManager {
    private static ConnectionStateManager sInstance;
    private long mLastOutageTime = -1;

    public static synchronized ConnectionStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionStateManager();
        }
        return sInstance;
    }

    public void onNetworkUnavailable() {
        mLastOutageTime = System.currentTimeMillis();
        Logger.i("ConnectionState", "network unavailable at " + mLastOutageTime);
    }
}
