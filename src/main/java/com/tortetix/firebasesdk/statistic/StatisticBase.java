package com.tortetix.firebasesdk.statistic;

/**
 * Common supertype for the protocol uploaders; it declares no members.
 */
public abstract class StatisticBase {
}
