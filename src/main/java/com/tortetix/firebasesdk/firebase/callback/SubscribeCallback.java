package com.tortetix.firebasesdk.firebase.callback;

/**
 * Result of a topic subscription or of its statistics upload.
 */
public interface SubscribeCallback {

    void onSuccess(String message);

    void onFailure(Exception e);
}
