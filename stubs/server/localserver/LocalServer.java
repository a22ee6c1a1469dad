package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (weather, locations, IP lookup, news, themes, radar tiles, push):
 * one HTTP server on 127.0.0.1 with a free port, compiled for the tests and the start command only.
 * The app reaches it through HostRewriter, which turns http://host/path into &lt;url()&gt;/host/path.
 * Each area registers its routes by host and path prefix; answers are computed from the request.
 */
public class LocalServer {

    /** One request as the app sent it, with the original host split off the path. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public byte[] body;
        public Map<String, List<String>> headers;

        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }
    }

    /** The answer: status, content type and body. */
    public static class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];

        public Reply text(String s) {
            body = s.getBytes(StandardCharsets.UTF_8);
            return this;
        }
    }

    public interface Handler {
        void handle(Request request, Reply reply) throws IOException;
    }

    private static class Route {
        String host;
        String prefix;
        Handler handler;
    }

    private final List<Route> mRoutes = new ArrayList<>();
    private final List<String> mLog = new ArrayList<>();
    private HttpServer mServer;
    /** Requests still to fail with 500, for tests of retries. */
    public volatile int failNext;

    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer();
        // Each area adds its routes here.
        PushApi.register(server);
        HealthApi.register(server);
        WeatherApi.register(server);
        LocationApi.register(server);
        AlertApi.register(server);
        ThemeApi.register(server);
        NewsApi.register(server);
        TileApi.register(server);

        server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.mServer.createContext("/", server::serve);
        server.mServer.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void route(String host, String prefix, Handler handler) {
        Route r = new Route();
        r.host = host;
        r.prefix = prefix;
        r.handler = handler;
        mRoutes.add(r);
    }

    /** Paths served so far, "host/path", in order. */
    public synchronized List<String> log() {
        return new ArrayList<>(mLog);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.method = exchange.getRequestMethod();
        req.headers = exchange.getRequestHeaders();
        String raw = exchange.getRequestURI().getRawPath().substring(1);
        int slash = raw.indexOf('/');
        req.host = slash < 0 ? raw : raw.substring(0, slash);
        int colon = req.host.indexOf(':');
        if (colon >= 0) {
            req.host = req.host.substring(0, colon);
        }
        req.path = slash < 0 ? "/" : URLDecoder.decode(raw.substring(slash), "UTF-8");
        parse(exchange.getRequestURI().getRawQuery(), req.query);
        req.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(req.body, StandardCharsets.UTF_8), req.form);
        }
        synchronized (this) {
            mLog.add(req.host + req.path);
        }
        Reply reply = new Reply();
        Route route = find(req);
        // The real servers have no such switch: while failNext is above zero, every request gets
        // 500 with an empty body and lowers the count by one, whether or not a route matches it.
        if (failNext > 0) {
            failNext--;
            reply.status = 500;
        } else if (route == null) {
            reply.status = 404;
        } else {
            try {
                route.handler.handle(req, reply);
            } catch (RuntimeException e) {
                reply.status = 500;
                reply.text(String.valueOf(e));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Route find(Request req) {
        for (Route r : mRoutes) {
            if (r.host.equals(req.host) && req.path.startsWith(r.prefix)) {
                return r;
            }
        }
        return null;
    }

    static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
