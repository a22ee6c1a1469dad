/*
 * Exercises the ping plug-in in three ways. A real two-packet ping to loopback goes through
 * TaskExecutor under a German locale. A CommandTask produces more output than a pipe holds.
 * PingOutputParser and PingTask.parse are fed captured ping text from a good run and a failed run.
 * execute turns the executor's callback into a blocking call with a latch, waiting at most 10 s.
 */
package com.tortetix.health.plugin.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortetix.health.plugin.ping.parse.PingOutputParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PingTaskTest {

    @Test
    public void pingsLoopbackThroughTheExecutor() throws Exception {
        // A decimal comma in the device's locale stays out of the command line.
        Locale locale = Locale.getDefault();
        // The German locale formats 0.2 as "0,2", which the task must keep out of its command.
        Locale.setDefault(Locale.GERMANY);
        // Two packets 0.2 s apart with a 3 s timeout keep the real run short.
        PingTask task = new PingTask.Builder().domain("127.0.0.1").count(2).interval(0.2f).timeout(3).build();
        CommandResult result;
        try {
            result = execute(task);
        } finally {
            // The locale is restored in finally even when the run throws.
            Locale.setDefault(locale);
        }
        PingStatistics s = result.getStatistics();
        // Status 1 marks success, and the raw output becomes the failure message if it is not.
        assertEquals(s.getOutput(), 1, s.getStatus());
        assertEquals("127.0.0.1", s.getIp());
        assertEquals(0f, s.getLossPercent(), 0f);
        // Round-trip times must be positive and ordered min ≤ avg ≤ max.
        assertTrue(s.getMinTime() > 0 && s.getMinTime() <= s.getAvgTime() && s.getAvgTime() <= s.getMaxTime());
        assertTrue(s.getMdev() >= 0);

        // Output longer than the pipe holds, as from a long ping, is read to its end.
        final int[] lines = new int[1];
        // onStart sets the command field to "seq 1 20000", which prints 20000 lines, and parse
        // records how many stdout lines it received.
        CommandTask longTask = new CommandTask() {
            @Override
            public PingStatistics parse(List<String> successList, List<String> errorList) {
                lines[0] = successList.size();
                return new PingStatistics();
            }

            @Override
            public void onStart() {
                mCommandString = "seq 1 20000";
            }
        };
        execute(longTask);
        assertEquals(20000, lines[0]);
    }

    /** Runs the task on the executor, as the plug-in's callers do, and waits up to 10 s for its result. */
    private static CommandResult execute(CommandTask task) throws InterruptedException {
        // The callback may run on another thread; the AtomicReference and the latch make its
        // result visible to the waiting test thread.
        final AtomicReference<CommandResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(task, new ResultCallback() {
            @Override
            public void onResult(CommandResult r) {
                result.set(r);
                done.countDown();
            }
        });
        // A timeout fails the test instead of returning null.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void parsesStatisticsWithAndWithoutLeadingSpaces() {
        PingStatistics plain = PingOutputParser.parse(Arrays.asList(
                "PING example.org (93.184.216.34) 56(84) bytes of data.\n",
                "64 bytes from 93.184.216.34: icmp_seq=1 ttl=56 time=80.3 ms\n",
                "8 packets transmitted, 6 received, 25% packet loss, time 7013ms\n",
                "rtt min/avg/max/mdev = 80.342/509.887/785.230/260.878 ms\n"));
        assertEquals("93.184.216.34", plain.getIp());
        // "25% packet loss" parses to the fraction 0.25.
        assertEquals(0.25f, plain.getLossPercent(), 1e-6);
        assertEquals(80.342f, plain.getMinTime(), 1e-3);
        assertEquals(785.230f, plain.getMaxTime(), 1e-3);
        assertEquals(260.878f, plain.getMdev(), 1e-3);

        // The round-trip form, with padding after the slashes, must give the same numbers.
        PingStatistics spaced = PingOutputParser.parse(Collections.singletonList(
                "round-trip min/avg/max/mdev = 80.342/    509.887/    785.230/   260.878 ms\n"));
        assertEquals(509.887f, spaced.getAvgTime(), 1e-3);
        assertEquals(260.878f, spaced.getMdev(), 1e-3);
    }

    @Test
    public void failedPingKeepsStderrAndReportsTotalLoss() {
        PingTask task = new PingTask.Builder().domain("127.0.0.1").build();
        // One stderr line marks the run as failed, and its text is kept in the output.
        PingStatistics s = task.parse(Arrays.asList(
                "PING 127.0.0.1 (127.0.0.1) 56(84) bytes of data.\n",
                "\n",
                "--- 127.0.0.1 ping statistics ---\n",
                "1 packets transmitted, 0 received, +1 errors, 100% packet loss, time 0ms\n"),
                Collections.singletonList("ping: sendmsg: Operation not permitted\n"));
        assertEquals(0, s.getStatus());
        assertTrue(s.getOutput().contains("Operation not permitted"));
        // "100% packet loss" parses to 1.
        assertEquals(1f, s.getLossPercent(), 0f);
        // no rtt line: the round-trip figures stay unset
        assertEquals(0f, s.getAvgTime(), 0f);
    }
}
