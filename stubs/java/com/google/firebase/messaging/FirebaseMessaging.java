package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Cloud Messaging: topic (un)subscriptions are queued in the app's
 * preferences ("S!topic" / "U!topic", comma-joined), as the real client queues them for its
 * server; there is no server here, so they stay queued.
 */
public class FirebaseMessaging {

    static final String PREFS = "com.google.firebase.messaging";
    static final String KEY_QUEUE = "topic_operation_queue";

    private static FirebaseMessaging sInstance;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public void subscribeToTopic(String topic) {
        queue("S!" + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        queue("U!" + topic);
    }

    private synchronized void queue(String operation) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String queue = prefs.getString(KEY_QUEUE, "");
        prefs.edit().putString(KEY_QUEUE, queue.isEmpty() ? operation : queue + "," + operation).commit();
    }
}
