/*
 * Runs LoadTester with three request configs: a POST to the server's echo path with size 4, a GET
 * to a missing path, and a GET with no URL scheme. ResultListener receives one list per execute,
 * in config order. The test executes twice on the same tester. It then requires exactly two
 * reports, the last holding three results: a 200 carrying the echo body's size, a 404, and a
 * MalformedURLException failure.
 */
package com.tortetix.health.plugin.loadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrotia.goweather.TestServer;
import com.tortetix.http.HttpMethod;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class LoadTesterTest {

    @Test
    public void reportsEveryRequestOnceWithItsCode() throws Exception {
        String base = TestServer.get().url();
        final AtomicInteger calls = new AtomicInteger();
        final AtomicReference<List<RequestResult>> results = new AtomicReference<>();
        // The latch counts one report per execute.
        final CountDownLatch done = new CountDownLatch(2);
        LoadTester tester = new LoadTester()
                .addConfig(new RequestConfig(HttpMethod.POST, base + "/health.example/echo", 4))
                .addConfig(new RequestConfig(HttpMethod.GET, base + "/health.example/missing", 0))
                .addConfig(new RequestConfig(HttpMethod.GET, "no-scheme/echo", 0));
        ResultListener listener = new ResultListener() {
            @Override
            public void onResults(List<RequestResult> r) {
                calls.incrementAndGet();
                results.set(r);
                done.countDown();
            }
        };
        tester.execute(listener);
        // Waits up to 500 × 20 ms = 10 s for the first report before the second execute.
        for (int i = 0; i < 500 && calls.get() == 0; i++) {
            Thread.sleep(20);
        }
        // Run again, the tester reports the second run's requests alone.
        tester.execute(listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A further 200 ms lets any extra report arrive, so the count of 2 is checked after it.
        Thread.sleep(200);
        assertEquals(2, calls.get());
        assertEquals(3, results.get().size());
        RequestResult post = results.get().get(0);
        assertEquals("POST", post.getMethod());
        // Status is 1 for the answered request and 0 for the failed one below.
        assertEquals(1, post.getStatus());
        assertEquals(200, post.getStatusCode());
        // 4 KB config: half of it, 2040 filler characters, reaches the server
        assertEquals("{\"method\":\"POST\",\"received\":2040}".length(), post.getResponseBodySize());
        // A 404 still yields a result, carrying its code.
        assertEquals(404, results.get().get(1).getStatusCode());
        RequestResult bad = results.get().get(2);
        assertEquals(0, bad.getStatus());
        // The malformed URL produces a result rather than an exception, with the exception's
        // simple class name.
        assertEquals("MalformedURLException", bad.getErrorName());
    }
}
