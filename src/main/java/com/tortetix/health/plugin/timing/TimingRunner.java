/*
 * Runs queued TimingChecks by loading each URL in a hidden WebView with JavaScript on, no cache
 * and no images. The timing JSON or error text that comes back through a JsBridge fills one
 * TimingResult per check. addCheck queues checks and raises a shared counter, and start posts one
 * message per check to a main-looper Handler. Each result's first report lowers the counter; at
 * zero the check list goes to ListUtils.clearList and the callback receives all results. Checks
 * must be added before start, because only addCheck raises the counter.
 */
package com.tortetix.health.plugin.timing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;

import com.tortetix.health.plugin.util.ListUtils;
import com.tortetix.health.plugin.util.Log2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingRunner {
    private Context mContext;

    private TimingCallback callback;

    /**
     * Bound to the main looper, so runCheck creates its WebView on the UI thread; message what 3
     * carries the check index under run_index.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //执行网络检测
                case 3: {
                    int index = msg.getData().getInt("run_index");
                    runCheck(index);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }

        }
    };

    private List<TimingCheck> timingChecks = new LinkedList<>();
    private List<TimingResult> results = new LinkedList<>();

    /**
     * Counts checks still waiting for a first report; reaching 0 in onCheckFinished triggers the
     * callback.
     */
    private AtomicInteger mCount = new AtomicInteger(0);

    public TimingRunner addCheck(TimingCheck check) {
        if (check != null) {
            timingChecks.add(check);
            mCount.addAndGet(1);
        }
        return this;
    }

    /**
     * 所有TimingCheck执行开始
     */
    public void start(Context context, TimingCallback callback) {
        mContext = context;
        this.callback = callback;
        results = new LinkedList<>();
        if (timingChecks != null && timingChecks.size() > 0) {
            int listSize = timingChecks.size();
            // Each check is posted as its own message, so start returns before any page loads and
            // reports may arrive in any order.
            for (int i = 0; i < listSize; i++) {
                TimingCheck check = timingChecks.get(i);
                if (check != null) {
                    sendRunMessage(i);
                }
            }
        }
    }

    private void sendRunMessage(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("run_index", index);
        Message msg = new Message();
        msg.what = 3;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 执行网络检测
     */
    private void runCheck(int index) {
        if (timingChecks != null && timingChecks.size() > 0 && index < timingChecks.size()) {
            final TimingCheck timingCheck = timingChecks.get(index);
            if (timingCheck != null) {


                final MyWebView webView = new MyWebView(mContext);
                Log2.d("初始化的WebView: hashcode=" + webView.hashCode() + "\ttoString()=" + webView.toString());
                webView.setVisibility(View.GONE);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setLoadsImagesAutomatically(false);// 不加载图片
                TimeoutWebViewClient myWebViewClient = new TimeoutWebViewClient();
                myWebViewClient.setTimeout(timingCheck.getTimeout());

                webView.setWebViewClient(myWebViewClient);
                // A single instance per check is captured by the bridge. results.contains compares
                // by identity because equals is not overridden, so the result is listed once even
                // if both callbacks fire.
                final TimingResult result = new TimingResult();
                result.setTimeout(timingCheck.getTimeout());
                result.setUrl(timingCheck.getUrl());
                webView.setAndroidObject(new JsBridge() {

                    @Override
                    public void onError(String error) {
                        Log2.d("AndroidObject,错误信息:" + error);
                        result.setStatus(0);
                        result.setErrorMessage(error);
                        // Only the first report counts toward mCount; a later onError still
                        // overwrites status and message on the already-listed result.
                        if (!results.contains(result)) {
                            results.add(result);
                            onCheckFinished();
                        }
                    }

                    @Override
                    public void onTiming(String value) {
                        Log2.d("AndroidObject,Timing信息:" + value);
                        // Parsing runs before the duplicate check, so a repeated onTiming
                        // overwrites the stamps of a result that is already listed.
                        parseTiming(value, result);
                        if (!results.contains(result)) {
                            Log2.d("mTimingCommandResult不包含result , mTimingCommandResult.size()=" + results.size()
                                    + "\tAtomicInteger=" + mCount.get());
                            results.add(result);
                            onCheckFinished();
                        } else {
                            Log2.d("mTimingCommandResult包含result");
                        }
                    }
                });
                // Completion relies on a bridge callback; if neither fires, the counter never
                // reaches 0 and onComplete is not called.
                webView.loadUrl(timingCheck.getUrl());

            }
        }
    }

    /**
     * Example: three checks set mCount to 3, and the third first report brings it to 0 and calls
     * onComplete with three results. The callback passed to start must be non-null.
     */
    private void onCheckFinished() {
        mCount.decrementAndGet();
        Log2.d("减小AtomicInteger , AtomicInteger=" + mCount.get());
        if (mCount.get() == 0) {
            Log2.d("AtomicInteger==0 , 全部TimingCheck执行结束，回调TimingCallback");
            ListUtils.clearList(timingChecks);
            callback.onComplete(results);
        }
    }

    /**
     * 解析TimingCommand数据
     */
    private void parseTiming(String value, TimingResult result) {
        // Status becomes 1 before any key is read. A missing key throws after that point, and the
        // catch resets status to 0 with the exception's simple class name as the message; stamps
        // read before the failing key stay set.
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject != null) {
                result.setStatus(1);
                result.setDomainLookupStart(jsonObject.getLong("domainLookupStart"));
                result.setDomainLookupEnd(jsonObject.getLong("domainLookupEnd"));
                result.setConnectStart(jsonObject.getLong("connectStart"));
                result.setConnectEnd(jsonObject.getLong("connectEnd"));
                result.setSecureConnectionStart(jsonObject.getLong("secureConnectionStart"));
                result.setRequestStart(jsonObject.getLong("requestStart"));
                result.setResponseStart(jsonObject.getLong("responseStart"));
                result.setResponseEnd(jsonObject.getLong("responseEnd"));
            }
        } catch (JSONException e) {
            result.setStatus(0);
            result.setErrorMessage(e.getClass().getSimpleName());
            e.printStackTrace();
        }
    }

}
