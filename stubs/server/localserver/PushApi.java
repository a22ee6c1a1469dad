package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Push server stand-in (host push-server.example): registers client tokens, counts topic
 * (un)subscriptions and message arrivals / clicks, and lists the topics it knows. Every call must
 * carry the device (URL-safe Base64 JSON with an "aid") and a timestamp.
 */
public class PushApi {

    static final String HOST = "push-server.example";

    /** Topics the server offers besides those devices have subscribed. */
    private static final String[] PRODUCT_TOPICS = {"source_natural", "type_common"};

    private static final List<String> sTokens = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> sSubscribers = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sMessages = new ConcurrentHashMap<>();

    static void register(LocalServer s) {
        s.route(HOST, "/api/v1/userInfo", PushApi::userInfo);
        s.route(HOST, "/api/v1/statistics/subscriber/topic", PushApi::topicStatistics);
        s.route(HOST, "/api/v1/statistics/message/", PushApi::message);
        s.route(HOST, "/api/v1/statistics/topics", PushApi::topics);
    }

    /** Tokens uploaded so far, oldest first. */
    public static List<String> tokens() {
        return new ArrayList<>(sTokens);
    }

    /** How often "send:&lt;id&gt;" or "click:&lt;id&gt;" was reported. */
    public static int messageCount(String key) {
        Integer n = sMessages.get(key);
        return n == null ? 0 : n;
    }

    private static void userInfo(LocalServer.Request req, LocalServer.Reply reply) {
        JsonObject body = post(req, reply);
        if (body == null) {
            return;
        }
        String token = string(body, "firebase_client_id");
        if (token == null) {
            fail(reply, 400, "firebase_client_id missing");
            return;
        }
        sTokens.add(token);
        reply.text("{\"code\":0}");
    }

    private static void topicStatistics(LocalServer.Request req, LocalServer.Reply reply) {
        JsonObject body = post(req, reply);
        if (body == null) {
            return;
        }
        String names = string(body, "topic_names");
        String type = string(body, "type");
        if (names == null || !("1".equals(type) || "2".equals(type))) {
            fail(reply, 400, "topic_names and type 1 or 2 needed");
            return;
        }
        for (String topic : names.split(",")) {
            sSubscribers.merge(topic.trim(), "1".equals(type) ? 1 : -1, Integer::sum);
        }
        reply.text("{\"code\":0}");
    }

    private static void message(LocalServer.Request req, LocalServer.Reply reply) {
        JsonObject body = post(req, reply);
        if (body == null) {
            return;
        }
        String kind = req.path.substring(req.path.lastIndexOf('/') + 1);
        String id = string(body, "message_id");
        if (id == null || !("send".equals(kind) || "click".equals(kind))) {
            fail(reply, 400, "message_id missing or unknown report");
            return;
        }
        sMessages.merge(kind + ":" + id, 1, Integer::sum);
        reply.text("{\"code\":0}");
    }

    private static void topics(LocalServer.Request req, LocalServer.Reply reply) {
        if (!"GET".equals(req.method)) {
            fail(reply, 405, "GET only");
            return;
        }
        if (!checkDevice(req, reply)) {
            return;
        }
        Set<String> names = new LinkedHashSet<>();
        for (String t : PRODUCT_TOPICS) {
            names.add(t);
        }
        for (Map.Entry<String, Integer> e : sSubscribers.entrySet()) {
            if (e.getValue() > 0) {
                names.add(e.getKey());
            }
        }
        JsonArray array = new JsonArray();
        int id = 1;
        for (String name : names) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", id++);
            topic.addProperty("topicName", name);
            topic.addProperty("productId", 1);
            array.add(topic);
        }
        reply.text(array.toString());
    }

    /** The JSON body of a POST, or null after answering the error. */
    private static JsonObject post(LocalServer.Request req, LocalServer.Reply reply) {
        if (!"POST".equals(req.method)) {
            fail(reply, 405, "POST only");
            return null;
        }
        if (!checkDevice(req, reply)) {
            return null;
        }
        try {
            JsonElement body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                return body.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        fail(reply, 400, "JSON object body needed");
        return null;
    }

    private static boolean checkDevice(LocalServer.Request req, LocalServer.Reply reply) {
        String device = req.param("device");
        try {
            if (req.param("timestamp") != null && device != null && !device.isEmpty()) {
                String json = new String(Base64.getUrlDecoder().decode(device), StandardCharsets.UTF_8);
                if (JsonParser.parseString(json).getAsJsonObject().has("aid")) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            // answered below
        }
        fail(reply, 400, "device and timestamp needed");
        return false;
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void fail(LocalServer.Reply reply, int status, String message) {
        reply.status = status;
        reply.text("{\"error\":\"" + message + "\"}");
    }
}
