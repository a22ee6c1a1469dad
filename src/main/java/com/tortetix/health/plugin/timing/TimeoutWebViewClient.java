package com.tortetix.health.plugin.timing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the page has loaded, asks it for its navigation timing; reports a load error, or a
 * timeout when nothing was reported within the time set (ms) from the start of the load.
 */
public class TimeoutWebViewClient extends WebViewClient {

    private static final String TIMING_SCRIPT =
            "javascript:android.onTiming(JSON.stringify(window.performance.timing))";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mTimeout = 3000;

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    void startTimer(final MyWebView view) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.report(null, "timeout " + mTimeout + "ms");
            }
        }, mTimeout);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl(TIMING_SCRIPT);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof MyWebView) {
            ((MyWebView) view).report(null, description);
        }
    }
}
