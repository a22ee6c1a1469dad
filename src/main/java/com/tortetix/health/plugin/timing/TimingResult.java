/*
 * Stores the raw millisecond timestamps parsed from a page's timing report, along with URL,
 * timeout, status and error text, and derives each phase duration by subtracting a pair of stamps.
 * Every getter casts the long difference to int. Unset stamps stay 0, so a result filled only by
 * an error report gives 0 for every duration.
 */
package com.tortetix.health.plugin.timing;

public class TimingResult {
    private long domainLookupStart;
    private long domainLookupEnd;
    private long connectStart;
    private long connectEnd;
    private long secureConnectionStart;
    private long requestStart;
    private long responseStart;
    private long responseEnd;

    private String mUrl;

    private int timeout = 3000;

    private String errorMessage;

    /**
     * 返回状态：
     * success=1
     * fail=0
     */
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * DNS查询耗时，毫秒
     */
    public int getDomainLookupTime() {
        return (int) (domainLookupEnd - domainLookupStart);
    }

    /**
     * 连接耗时，毫秒
     */
    public int getConnectTime() {
        return (int) (connectEnd - connectStart);
    }

    /**
     * SSL连接耗时，毫秒
     */
    public int getSecureConnectionTime() {
        // A secureConnectionStart of 0 means no secure handshake was reported, so 0 is returned
        // instead of connectEnd itself. Example: connectStart 100, secureConnectionStart 130 and
        // connectEnd 180 give 50 ms of secure connection within an 80 ms connect.
        int ret = 0;
        if (secureConnectionStart != 0) {
            long time = connectEnd - secureConnectionStart;
            ret = (int) time;
        }
        return ret;
    }

    /**
     * 获取请求耗时
     */
    public int getRequestTime() {
        return (int) (responseStart - requestStart);
    }

    /**
     * 获取响应耗时
     */
    public int getResponseTime() {
        return (int) (responseEnd - responseStart);
    }

    /**
     * 获取总耗时
     */
    public int getTotalTime() {
        // Spans from DNS start to response end and so covers every phase above; e.g.
        // domainLookupStart 1000 and responseEnd 1250 give 250.
        return (int) (responseEnd - domainLookupStart);
    }


    public void setDomainLookupStart(long domainLookupStart) {
        this.domainLookupStart = domainLookupStart;
    }

    public void setDomainLookupEnd(long domainLookupEnd) {
        this.domainLookupEnd = domainLookupEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setSecureConnectionStart(long secureConnectionStart) {
        this.secureConnectionStart = secureConnectionStart;
    }

    public void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    public void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }
}
