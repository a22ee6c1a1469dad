package com.tortetix.http;

import android.content.Context;

import com.tortetix.http.call.AsyncCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP library: runs calls on a small thread pool.
 * Plain Java apart from init, so it also runs outside Android.
 */
public class HttpClient {

    private static HttpClient sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /** Nothing to set up beyond the pool; kept for the SDK's start-up call. */
    public static void init(Context context) {
        getInstance();
    }

    public void sendAsyncCall(AsyncCall call) {
        mExecutor.execute(call);
    }
}
