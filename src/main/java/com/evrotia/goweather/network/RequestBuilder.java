/*
 * Mutable holder for one request's URL, headers, params, tag, gzip flag, body and retry policy,
 * filled through chained setters. The requests built by RequestFactory read these values back
 * through the getters. RequestManager returns the same object to the caller and passes it to each
 * callback, so a response can be matched to its request.
 */
package com.evrotia.goweather.network;

import com.android.volley.RetryPolicy;

import java.util.Collections;
import java.util.Map;

/**
 * @描述: RequestBuilder.
 * 
 *      网络请求的所需要素是比较多的,比如发送地址(PathWithName),
 * 
 *      请求方式(Method),请求的数据参数(Post Params),GET的Header等等.
 */
public class RequestBuilder {

    /**
     * 请求标签
     */
    private Object mTag;

    /**
     * 发送地址(不算参数)
     */
    private String mUrl;

    /**
     * Header
     */
    private Map<String, String> mHeaders = Collections.emptyMap();

    /**
     * Postmap
     */
    private Map<String, String> mParams = Collections.emptyMap();

    /**
     * 重试策略
     */
    private RetryPolicy retryPolicy;

    /**
     * body
     */
    private String body;

    /**
     * Read by the isGzip overrides in RequestFactory; when false, responses are parsed exactly as
     * received.
     */
    private boolean gzip;

    public RequestBuilder() {
        // By default the builder is its own tag, so each request carries a tag unique to its
        // builder until setTag replaces it.
        this.mTag = this;
    }

    public RequestBuilder setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public RequestBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getBody() {
        return body;
    }

    public boolean isGzip() {
        return gzip;
    }

    public RequestBuilder setGzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
}
