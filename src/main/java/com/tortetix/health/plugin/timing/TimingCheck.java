/*
 * Holds one URL to time and its timeout in milliseconds, 3000 unless changed; TimingRunner reads
 * both when loading the page and copies them into the result.
 */
package com.tortetix.health.plugin.timing;

/**
 * 测速
 */
public class TimingCheck {
    private String mUrl;
    private String type = "timing";
    private int timeout = 3000;//超时时间，默认3秒

    public TimingCheck(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return String.format("TimingCheck:url=%s  , timeout=%d", mUrl, timeout);
    }
}
