package com.tortetix.health.plugin.timing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hidden WebView for one timing check. The page's script reports through the JavaScript object
 * "android" (onTiming / onError); the first report, or the client's timeout, goes to the
 * JsBridge on the main thread, and the view is then destroyed. A loading view is held in
 * LOADING, since nothing else references it.
 */
public class MyWebView extends WebView {

    static final Set<MyWebView> LOADING = Collections.synchronizedSet(new HashSet<MyWebView>());

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private JsBridge mBridge;

    private TimeoutWebViewClient mClient;

    private boolean mReported;

    public MyWebView(Context context) {
        super(context);
    }

    public void setAndroidObject(JsBridge bridge) {
        mBridge = bridge;
        addJavascriptInterface(new PageObject(), "android");
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mClient = client instanceof TimeoutWebViewClient ? (TimeoutWebViewClient) client : null;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith("javascript:")) {
            LOADING.add(this);
            if (mClient != null) {
                mClient.startTimer(this);
            }
        }
    }

    void report(final String timing, final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReported || mBridge == null) {
                    return;
                }
                mReported = true;
                LOADING.remove(MyWebView.this);
                if (error != null) {
                    mBridge.onError(error);
                } else {
                    mBridge.onTiming(timing);
                }
                destroy();
            }
        });
    }

    /** The object the page's script calls, on the WebView's JavaScript thread. */
    class PageObject {

        @JavascriptInterface
        public void onTiming(String value) {
            report(value, null);
        }

        @JavascriptInterface
        public void onError(String error) {
            report(null, error == null ? "error" : error);
        }
    }
}
