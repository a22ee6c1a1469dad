package com.tortetix.firebasesdk.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tortetix.firebasesdk.statistic.Protocol28Uploader;
import com.tortetix.firebasesdk.utils.FirebaseSdkApi;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.firebasesdk.utils.PreferencesHelper;

/**
 * Token refresh: the new FCM token is handed to onTokenReceived(String), saved, uploaded to the push server and
 * sent with protocol 28. The app registers a subclass for com.google.firebase.INSTANCE_ID_EVENT.
 */
public class FirebaseSdkInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        handleTokenRefresh();
    }

    /**
     * Handles a token refresh.
     */
    public void handleTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.i("refreshed token: " + token);
        onTokenReceived(token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PreferencesHelper.getInstance(this).putString("token", token);
        FirebaseSdkApi.uploadClientToken(token);
        Protocol28Uploader.upload(getApplicationContext(), token, "");
    }

    /**
     * Hook for the app: the refreshed token, maybe null.
     */
    public void onTokenReceived(String token) {
    }
}
