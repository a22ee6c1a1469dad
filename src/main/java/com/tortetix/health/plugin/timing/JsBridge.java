package com.tortetix.health.plugin.timing;

/**
 * What a timing page reports: its navigation timing as JSON, or an error. MyWebView delivers
 * the first report only, on the main thread.
 */
public interface JsBridge {

    void onError(String error);

    void onTiming(String value);
}
