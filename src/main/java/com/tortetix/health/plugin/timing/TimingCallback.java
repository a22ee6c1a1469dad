/*
 * Receives all timing results once every queued check has reported.
 */
package com.tortetix.health.plugin.timing;

import java.util.List;

public interface TimingCallback {
    void onComplete(List<TimingResult> results);
}
