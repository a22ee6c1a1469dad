/*
 * Builds and parses a ping command for one host. Builder collects the options and clamps some of
 * them, build copies them into the task, onStart formats them into the command line that
 * CommandTask.run executes, and parse combines PingOutputParser's figures with these options and a
 * status taken from stderr. toString formats the same command, so it can be logged before the task
 * runs.
 */
package com.tortetix.health.plugin.ping;

import com.tortetix.health.plugin.ping.parse.PingOutputParser;

import java.util.List;
import java.util.Locale;

public class PingTask extends CommandTask {
    private String domain;
    private int mCount;
    private int ttl;
    private float interval;
    private int packetSize;
    private float timeout;

    private PingTask() {
    }

    private PingTask(Builder builder) {
        domain = builder.domain;
        mCount = builder.mCount;
        ttl = builder.ttl;
        interval = builder.interval;
        packetSize = builder.packetSize;
        timeout = builder.timeout;
    }

    @Override
    public void onStart() {
        // %f prints six decimals. The deadline -w takes whole seconds (iputils rejects
        // "4.000000"). With the defaults and host h this gives "ping -c4  -i1.000000  -s56  -t128
        // -w4  h". This must match toString.
        mCommandString = String.format(Locale.US, "ping -c%d  -i%f  -s%d  -t%d  -w%d  %s", mCount, interval,
                packetSize, ttl, (int) timeout, domain);
    }

    @Override
    public PingStatistics parse(List<String> successList, List<String> errorList) {
        // Only stdout is parsed for figures; stderr decides status and output alone.
        PingStatistics statistics = PingOutputParser.parse(successList);
        statistics.setDomain(domain);
        statistics.setCount(mCount);
        statistics.setTtl(ttl);
        statistics.setInterval(interval);
        statistics.setPacketSize(packetSize);
        statistics.setTimeout(timeout);
        // status 0 when the command wrote to stderr, 1 otherwise
        if (errorList.size() > 0) {
            statistics.setStatus(0);
            statistics.setOutput(errorList.toString());
        } else {
            statistics.setStatus(1);
        }
        return statistics;
    }

    public static class Builder {
        private String domain;
        /**
         * Values used when a setter is not called: count 4, ttl 128, interval 1, packetSize 56,
         * timeout 4.
         */
        private int mCount = 4;
        private int ttl = 128;
        private float interval = 1;
        private int packetSize = 56;
        private float timeout = 4;

        public Builder domain(String host) {
            domain = host;
            return this;
        }

        public Builder count(int count) {
            mCount = count;
            return this;
        }

        public Builder ttl(int time) {
            // Only an upper bound applies: ttl(300) gives 255, while 0 or negative values pass
            // through unchanged.
            if (time > 255) {
                ttl = 255;
            } else {
                ttl = time;
            }
            return this;
        }

        public Builder interval(float interval) {
            // Only a lower bound applies: interval(0.1f) gives 0.2f, and any larger value is kept.
            if (interval < 0.2) {
                this.interval = 0.2f;
            } else {
                this.interval = interval;
            }
            return this;
        }

        public Builder packetSize(int size) {
            // Only an upper bound applies: packetSize(70000) gives 65507; smaller values, negative
            // ones included, are kept.
            if (size > 65507) {
                packetSize = 65507;
            } else {
                packetSize = size;
            }
            return this;
        }

        public Builder timeout(float timeout) {
            // Not clamped; onStart casts it to int, so 2.9f becomes -w2 and any value under 1
            // becomes -w0.
            this.timeout = timeout;
            return this;
        }

        public PingTask build() {
            return new PingTask(this);
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "ping -c%d  -i%f  -s%d  -t%d  -w%d  %s", mCount, interval,
                packetSize, ttl, (int) timeout, domain);
    }
}
