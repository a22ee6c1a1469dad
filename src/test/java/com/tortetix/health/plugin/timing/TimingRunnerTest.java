/*
 * Checks TimingRunner with one TimingCheck at a time. The check loads its URL in a MyWebView, and
 * the page object exposed to JavaScript as "android" reports navigation timing as JSON. The runner
 * then calls back once with one TimingResult per check. A report gives status 1, with times
 * derived from the timing fields. No report by the timeout gives status 0 and a timeout message.
 * Each test has its own runner and results holder, and the second test reuses its runner to check
 * that results do not carry over.
 */
package com.tortetix.health.plugin.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimingRunnerTest {

    private final AtomicReference<List<TimingResult>> mResults = new AtomicReference<>();
    private final TimingRunner mRunner = new TimingRunner();

    private void start(TimingCheck check) {
        // addCheck returns the runner, so start chains straight on; the main looper is then idled
        // to run whatever start posted.
        mRunner.addCheck(check).start(RuntimeEnvironment.getApplication(), new TimingCallback() {
            @Override
            public void onComplete(List<TimingResult> results) {
                mResults.set(results);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completesWhenThePageReportsItsTiming() {
        start(new TimingCheck("http://health.example/echo"));
        // LOADING holds the views still loading, and this check's view is the only one.
        MyWebView view = MyWebView.LOADING.iterator().next();
        assertEquals("http://health.example/echo", shadowOf(view).getLastLoadedUrl());
        // what the page's script sends once loaded
        MyWebView.PageObject page = (MyWebView.PageObject) shadowOf(view).getJavascriptInterface("android");
        // From this JSON the domain lookup is 1030 − 1000 = 30 ms and the total is 1450 − 1000 =
        // 450 ms.
        page.onTiming("{\"domainLookupStart\":1000,\"domainLookupEnd\":1030,\"connectStart\":1030,"
                + "\"connectEnd\":1080,\"secureConnectionStart\":0,\"requestStart\":1080,"
                + "\"responseStart\":1300,\"responseEnd\":1450}");
        shadowOf(Looper.getMainLooper()).idle();
        TimingResult result = mResults.get().get(0);
        assertEquals(1, result.getStatus());
        assertEquals(30, result.getDomainLookupTime());
        assertEquals(450, result.getTotalTime());
        // a late timeout changes nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, result.getStatus());
        assertEquals(0, MyWebView.LOADING.size());
    }

    @Test
    public void timesOutWhenThePageNeverReports() {
        TimingCheck check = new TimingCheck("http://health.example/echo");
        check.setTimeout(200);
        start(check);
        // At 199 ms of a 200 ms timeout there is no result yet; one more millisecond triggers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(null, mResults.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(mResults.get());
        TimingResult result = mResults.get().get(0);
        assertEquals(0, result.getStatus());
        // The message embeds the configured timeout.
        assertEquals("timeout 200ms", result.getErrorMessage());

        // The runner used again reports its new check alone.
        TimingCheck again = new TimingCheck("http://health.example/other");
        again.setTimeout(200);
        // The same runner gets a second check, and its report must hold only that check, not the
        // first one again.
        start(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, mResults.get().size());
        assertEquals("http://health.example/other", mResults.get().get(0).getUrl());
    }
}
