package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (no registry serves it): the default app, which only holds the
 * application context for the messaging and instance-id stand-ins.
 */
public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    /** Binds the default app to this application (again, if it was bound before). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        sInstance = new FirebaseApp(context.getApplicationContext());
        return sInstance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
