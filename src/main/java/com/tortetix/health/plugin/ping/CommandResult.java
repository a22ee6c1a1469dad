/*
 * Holds what one CommandTask run produced: the stdout lines, the stderr lines and the
 * PingStatistics parsed from them. Every field starts non-null, so a run that fails early still
 * returns a printable result.
 */
package com.tortetix.health.plugin.ping;

import java.util.ArrayList;
import java.util.List;

public class CommandResult {
    /**
     * Lines the process wrote to stderr, each ending in a newline when set by CommandTask.
     */
    private List<String> errorLines = new ArrayList<>();
    private List<String> successLines = new ArrayList<>();
    private PingStatistics statistics = new PingStatistics();

    public void setErrorLines(List<String> errorLines) {
        this.errorLines = errorLines;
    }

    public void setSuccessLines(List<String> successLines) {
        this.successLines = successLines;
    }

    public PingStatistics getStatistics() {
        return statistics;
    }

    public CommandResult setStatistics(PingStatistics statistics) {
        this.statistics = statistics;
        return this;
    }

    @Override
    public String toString() {
        return "[mErrorStringList]"
                + errorLines.toString() + "\n"
                + "[mSuccessStringList]"
                + successLines.toString() + "\n"
                + statistics.toString();
    }
}
