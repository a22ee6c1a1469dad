/*
 * Reads ping's stdout lines into a PingStatistics by passing every line to three scanners in turn:
 * one for the header's IP, one for the packet summary and one for the round-trip line. Each
 * scanner returns without touching the statistics unless the line holds all its keywords, so
 * unrelated lines are harmless. A later matching line overwrites earlier values. A null or empty
 * list gives a PingStatistics with every field at its default.
 */
package com.tortetix.health.plugin.ping.parse;

import com.tortetix.health.plugin.ping.PingStatistics;

import java.util.List;

public class PingOutputParser {

    public static PingStatistics parse(List<String> successList) {
        PingStatistics statistics = new PingStatistics();
        if (successList != null && successList.size() > 0) {
            for (int i = 0; i < successList.size(); ++i) {
                String line = successList.get(i);
                if (line == "" || "".equals(line)) {
                    continue;
                }
                parseIp(line, statistics);
                parsePacketLine(line, statistics);
                parseRttLine(line, statistics);
            }
        }
        return statistics;
    }

    private static void parseIp(String line, PingStatistics statistics) {
        // Kept as "-1" when the substring below throws, as for "PING a) (b" where ")" comes before
        // "(".
        String localIP = "-1";

        if (!line.contains("PING")
                || !line.contains("(")
                || !line.contains(")")) {
            return;
        }
        int localIPFromPos = line.indexOf("(");
        int localIPEndPos = line.indexOf(")");
        int oPos = localIPFromPos + 1;
        try {
            // Takes the text between the first "(" and the first ")": "PING h (x) 56(84) bytes"
            // gives "x".
            localIP = line.substring(oPos, localIPEndPos);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        statistics.setIp(localIP);
    }

    private static void parsePacketLine(String line, PingStatistics statistics) {
        // 8 packets transmitted, 8 received, 0% packet loss, time 7013ms
        int packetSentNumber = -1;
        int packetReceivedNumber = -1;
        float packetLossPerCent = -1f;

        // Each value keeps -1 unless its step succeeds; the steps run in order, so a failure keeps
        // the values parsed before it and leaves the rest at -1. All four are stored even then.
        int totalTime = -1;
        if (!line.contains("packets")
                || !line.contains("received")
                || !line.contains("loss")
                || !line.contains("time")
                || !line.contains("%")) {

            return;
        }
        try {
            int endIndex;
            String packetSentStr;
            String tmpPacketSent;
            //[begin,end)
            endIndex = line.indexOf("packets");
            // Assumes the line starts with the count and has one space before "packets": "8
            // packets transmitted, ..." gives "8".
            packetSentStr = line.substring(0, endIndex - 1);
            packetSentNumber = Integer.valueOf(packetSentStr);

            int beginIndex;
            endIndex = line.indexOf("received");
            packetSentStr = line.substring(0, endIndex);
            beginIndex = packetSentStr.indexOf(",");
            // Skips the ", " after the first comma and drops the space before "received": "8
            // packets transmitted, 8 " gives "8".
            tmpPacketSent = packetSentStr.substring(beginIndex + 2, packetSentStr.length() - 1);
            packetReceivedNumber = Integer.valueOf(tmpPacketSent);

            endIndex = line.indexOf("%");
            packetSentStr = line.substring(0, endIndex);
            // The last comma before "%" is used, so extra fields such as an error count before the
            // loss do not shift it: "..., 8 received, 0" gives " 0", and 0 / 100 = 0.0.
            beginIndex = packetSentStr.lastIndexOf(",");
            tmpPacketSent = packetSentStr.substring(beginIndex + 1, packetSentStr.length());
            packetLossPerCent = Float.valueOf(tmpPacketSent) / 100;

            beginIndex = line.indexOf("time");
            // Skips "time" and the space after it: "7013ms" plus newline gives 7013; without "ms"
            // the time stays -1.
            tmpPacketSent = line.substring(beginIndex + "time".length() + 1);
            if (tmpPacketSent.contains("ms")) {
                endIndex = tmpPacketSent.indexOf("ms");
                totalTime = Integer.valueOf(tmpPacketSent.substring(0, endIndex));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        statistics.setPacketsSent(packetSentNumber);
        statistics.setPacketsReceived(packetReceivedNumber);
        statistics.setLossPercent(packetLossPerCent);
        statistics.setTotalTime(totalTime);
    }

    private static void parseRttLine(String line, PingStatistics statistics) {

        float minTime = -1f;
        float avgTime = -1f;
        float maxTime = -1f;
        float mdev = -1f;

        // round-trip min/avg/max/mdev = 80.342/    509.887/    785.230/   260.878
        if (!line.contains("min")
                || !line.contains("avg")
                || !line.contains("max")
                || !line.contains("mdev")) {
            return;
        }
        // A line with all four words but no "=", or with fewer than four "/" parts, still
        // overwrites all four times with -1.
        if (line.contains("=")) {
            try {
                String tmpLine;
                String[] tmpResult;
                int beginIndex = line.indexOf("=");
                tmpLine = line.substring(beginIndex + 1);
                if (tmpLine.contains("/")) {
                    // Splitting " 80.342/ 509.887/ 785.230/ 260.878 ms" on "/" leaves spaces
                    // around each number, and Float.valueOf ignores them. mdev is read, once
                    // trimmed, only when a space follows it, as in "260.878 ms". Otherwise it
                    // stays -1.
                    tmpResult = tmpLine.split("/");
                    if (tmpResult != null && tmpResult.length >= 4) {
                        // Parts beyond the fourth are ignored; a parse failure keeps the times
                        // read before it and leaves the rest at -1.
                        minTime = Float.valueOf(tmpResult[0].trim());

                        avgTime = Float.valueOf(tmpResult[1]);

                        maxTime = Float.valueOf(tmpResult[2]);

                        String mdevPart = tmpResult[3].trim();
                        if (mdevPart.contains(" ")) {
                            mdev = Float.valueOf(mdevPart.substring(0, mdevPart.indexOf(" ")));
                        }
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        statistics.setMinTime(minTime);
        statistics.setMaxTime(maxTime);
        statistics.setAvgTime(avgTime);
        statistics.setMdev(mdev);
    }

}
