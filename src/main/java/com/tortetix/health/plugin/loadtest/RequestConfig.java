package com.tortetix.health.plugin.loadtest;

import com.tortetix.http.HttpMethod;

/**
 * Describes one load-test request. bodyLength is in KB; LoadTester sends half of that as payload.
 */
public class RequestConfig {



    private HttpMethod method;
    private String mUrl;
    private int bodyLength = 0;
    /**
     * Timeout in milliseconds, default 10 s; used as the connect timeout.
     */
    private int timeout = 10*1000;

    public RequestConfig(HttpMethod method, String url, int bodyLength){
        this.method = method;
        this.mUrl = url;
        this.bodyLength = bodyLength;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return String.format("Method = %s , Url = %s , Timeout = %d , bodyLength = %d",
                method, mUrl, timeout, bodyLength);
    }

}
