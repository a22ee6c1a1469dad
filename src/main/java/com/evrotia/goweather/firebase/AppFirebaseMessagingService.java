/*
 * Receives push messages through the SDK service; handleMessage defers to the base class, while
 * the data-map and custom-message callbacks do nothing.
 */
package com.evrotia.goweather.firebase;

import com.tortetix.firebasesdk.bean.MessageBean;
import com.tortetix.firebasesdk.firebase.FirebaseSdkMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Firebase推送服务
 */
public class AppFirebaseMessagingService extends FirebaseSdkMessagingService {

    @Override
    public void handleMessage(RemoteMessage message) {
        super.handleMessage(message);
    }

    @Override
    public void onMessageData(Map<String, String> map) {
    }

    @Override
    public void onCustomMessage(MessageBean bean) {

    }

}
