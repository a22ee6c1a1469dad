package com.tortetix.health.plugin.loadtest;

/**
 * Outcome of one load-test request, filled by LoadTester.
 */
public class RequestResult {
    private String mMethod;

    private String mUrl;

    /**
     * Fixed value; there is no setter.
     */
    private String type = "cmd";

    /**
     * Copied from the request config, in KB.
     */
    private int bodyLength = 0;
    private int timeout = 10*1000;//10s
    /**
     * 1 when a response arrived, 0 when onError ran.
     */
    private int mStatus;
    /**
     * Set only when a response arrived; errorName is set only on error.
     */
    private int statusCode;
    private String errorName;
    private int mResponseBodySize;
    /**
     * Milliseconds from send to response; stays 0 on error.
     */
    private int mResponseTime;

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public int getResponseBodySize() {
        return mResponseBodySize;
    }

    public void setResponseBodySize(int responseBodySize) {
        mResponseBodySize = responseBodySize;
    }

    public int getResponseTime() {
        return mResponseTime;
    }

    public void setResponseTime(int responseTime) {
        mResponseTime = responseTime;
    }
}
