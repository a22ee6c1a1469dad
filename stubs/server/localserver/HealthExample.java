package localserver;

import com.evrotia.goweather.network.HostRewriter;
import com.tortetix.health.plugin.loadtest.LoadTester;
import com.tortetix.health.plugin.loadtest.RequestConfig;
import com.tortetix.health.plugin.loadtest.RequestResult;
import com.tortetix.health.plugin.ping.CommandResult;
import com.tortetix.health.plugin.ping.PingStatistics;
import com.tortetix.health.plugin.ping.PingTask;
import com.tortetix.health.plugin.ping.TaskExecutor;
import com.tortetix.http.HttpMethod;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Example of the health plugin: pings 127.0.0.1 with the system ping, load-tests the local
 * server with a GET and a 4 KB POST, and prints both results.
 */
public class HealthExample {

    public static void main(String[] args) throws Exception {
        LocalServer server = LocalServer.start();
        HostRewriter.setServer(server.url());
        final CountDownLatch done = new CountDownLatch(2);

        PingTask ping = new PingTask.Builder().domain("127.0.0.1").count(3).interval(0.2f).timeout(3).build();
        TaskExecutor.getInstance().execute(ping, (CommandResult result) -> {
            PingStatistics s = result.getStatistics();
            System.out.printf("ping %s (%s): status %d, loss %.0f%%, rtt min/avg/max/mdev %.3f/%.3f/%.3f/%.3f ms%n",
                    s.getDomain(), s.getIp(), s.getStatus(), s.getLossPercent() * 100,
                    s.getMinTime(), s.getAvgTime(), s.getMaxTime(), s.getMdev());
            System.out.println("  " + s);
            done.countDown();
        });

        new LoadTester()
                .addConfig(new RequestConfig(HttpMethod.GET, "http://health.example/echo", 0))
                .addConfig(new RequestConfig(HttpMethod.POST, "http://health.example/echo", 4))
                .execute((List<RequestResult> results) -> {
                    for (RequestResult r : results) {
                        System.out.printf("load %s %s: status %d, code %d, %d body chars, %d ms%n", r.getMethod(),
                                r.getUrl(), r.getStatus(), r.getStatusCode(), r.getResponseBodySize(), r.getResponseTime());
                    }
                    done.countDown();
                });

        done.await();
        server.stop();
        System.exit(0);
    }
}
