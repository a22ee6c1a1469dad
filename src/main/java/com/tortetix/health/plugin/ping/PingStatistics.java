/*
 * Carries one ping run's results: the settings it was run with, copied in by PingTask.parse, and
 * the figures PingOutputParser reads from stdout. A parsed number holds -1 when its line matched
 * but the value failed to parse, and stays 0 (ip stays null) when no matching line was seen.
 * toString prints only the packet and timing figures.
 */
package com.tortetix.health.plugin.ping;

public class PingStatistics {
    private int mCount;
    /**
     * Set by PingTask.parse from whether stderr was empty, not from the process exit code.
     */
    private int mStatus;
    /**
     * The stderr lines joined by List.toString, set only when stderr was non-empty; otherwise
     * null.
     */
    private String output;

    private String domain;
    /**
     * Text between the first pair of parentheses on the PING header line, or "-1" when that slice
     * fails.
     */
    private String ip;
    private int ttl;
    private float interval;
    private int packetSize;
    private float timeout;

    /**
     * packetsSent, packetsReceived and totalTime have no getters and are read only by toString.
     */
    private int packetsSent;
    private int packetsReceived;
    /**
     * A fraction, not a percent: the parser divides by 100, so "25%" gives 0.25.
     */
    private float lossPercent;

    /**
     * Milliseconds from "time 7013ms" on the summary line, parsed as a whole number.
     */
    private float totalTime;
    private float avgTime;
    private float minTime;
    private float maxTime;
    private float mdev;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String host) {
        this.domain = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public float getTimeout() {
        return timeout;
    }

    public void setTimeout(float timeout) {
        this.timeout = timeout;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public void setPacketsReceived(int packetReceived) {
        this.packetsReceived = packetReceived;
    }

    public float getLossPercent() {
        return lossPercent;
    }

    public void setLossPercent(float lossesPercent) {
        this.lossPercent = lossesPercent;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(float avgTime) {
        this.avgTime = avgTime;
    }

    public float getMinTime() {
        return minTime;
    }

    public void setMinTime(float minTime) {
        this.minTime = minTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }

    public float getMdev() {
        return mdev;
    }

    public void setMdev(float mdev) {
        this.mdev = mdev;
    }

    @Override
    public String toString() {

        // Uses the default locale, so %f may print a comma as decimal separator, unlike the
        // Locale.US command text in PingTask.
        return String.format(
				"{ mPacketSend = %d , packetReceived = %d , loosPercent = %f , mTotalTime = %f , mMinTime = %f , mAvgTime = %f , mMaxTime = %f , mMdev = %f \n"
						+ " }",
                packetsSent,
                packetsReceived,
                lossPercent,
                totalTime,
                minTime,
                avgTime,
                maxTime,
                mdev);
    }
}
