/*
 * Receives the CommandResult of a task once TaskExecutor has run it.
 */
package com.tortetix.health.plugin.ping;

public interface ResultCallback {
    void onResult(CommandResult result);
}
