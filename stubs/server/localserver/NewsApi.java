package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * News routes of the local server: the channel list (navigation), one channel's articles
 * (module), and the article pages and images those point at. Every request carries the client
 * description as Base64 JSON in "client"; it is decoded and its country goes into the headlines.
 */
final class NewsApi {

    static final String HOST = "navigation.api.newsportal.example";
    /** Articles a channel holds; the app pages through them 8 at a time. */
    static final int ARTICLES = 20;

    private static final int[] MODULES = {5828, 5829, 5830, 5831, 5832};
    private static final String[] NAMES = {"Top Stories", "Science", "Space", "Nature", "Environment"};
    private static final String[] TOPICS = {
            "storm front", "heat record", "sea ice", "solar flare", "river levels", "air quality",
            "comet sighting", "forest growth", "wind farm", "coral reef"};

    private NewsApi() {
    }

    static void register(LocalServer s) {
        // The module prefix is longer than the navigation one, so it goes first.
        s.route(HOST, "/api/v1/website/navigations/module", (req, reply) -> module(s, req, reply));
        s.route(HOST, "/api/v1/website/navigations", (req, reply) -> navigation(req, reply));
        s.route(HOST, "/article/", (req, reply) -> article(req, reply));
        s.route(HOST, "/image/", (req, reply) -> image(req, reply));
    }

    /** The client parameter, sent as Base64 without URL encoding: a '+' arrives as a space. */
    static JsonObject client(LocalServer.Request req) {
        String raw = req.param("client");
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            byte[] json = Base64.getDecoder().decode(raw.replace(' ', '+'));
            return new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void navigation(LocalServer.Request req, LocalServer.Reply reply) {
        if (client(req) == null) {
            reply.status = 400;
            return;
        }
        JsonArray channels = new JsonArray();
        for (int i = 0; i < MODULES.length; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", MODULES[i]);
            channel.addProperty("name", NAMES[i]);
            channel.add("contents", new JsonArray());
            channels.add(channel);
        }
        reply.text(channels.toString());
    }

    private static void module(LocalServer s, LocalServer.Request req, LocalServer.Reply reply) {
        JsonObject client = client(req);
        int index = indexOf(req.param("module_id"));
        if (client == null || index < 0) {
            reply.status = client == null ? 400 : 404;
            return;
        }
        String country = client.has("country") ? client.get("country").getAsString() : "";
        String base = s.url() + "/" + HOST;
        long now = System.currentTimeMillis();
        JsonArray contents = new JsonArray();
        for (int i = 0; i < ARTICLES; i++) {
            int id = MODULES[index] * 100 + i;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", headline(index, i, country));
            item.addProperty("refer_site", NAMES[index] + " Desk");
            item.addProperty("url", base + "/article/" + id);
            // Every third article has no picture.
            item.addProperty("images", i % 3 == 2 ? "" : base + "/image/" + id + ".png");
            item.addProperty("publish_time_in_mills", now - i * 20 * 60 * 1000L);
            contents.add(item);
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("id", MODULES[index]);
        channel.addProperty("name", NAMES[index]);
        channel.add("contents", contents);
        reply.text(channel.toString());
    }

    static String headline(int channel, int article, String country) {
        String topic = TOPICS[(channel * 3 + article) % TOPICS.length];
        return NAMES[channel] + " #" + (article + 1) + ": " + topic
                + (country.isEmpty() ? "" : " (" + country + ")");
    }

    private static void article(LocalServer.Request req, LocalServer.Reply reply) {
        int id = number(req.path.substring(req.path.lastIndexOf('/') + 1));
        int index = indexOf(String.valueOf(id / 100));
        if (index < 0 || id % 100 >= ARTICLES) {
            reply.status = 404;
            return;
        }
        reply.contentType = "text/html; charset=utf-8";
        reply.text("<html><body><h1>" + headline(index, id % 100, "") + "</h1></body></html>");
    }

    /** A picture of one colour per article, taken from its id. */
    private static void image(LocalServer.Request req, LocalServer.Reply reply) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        int id = number(name);
        if (id < 0) {
            reply.status = 404;
            return;
        }
        BufferedImage img = new BufferedImage(248, 182, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id % 100) / 20f, 0.6f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        reply.contentType = "image/png";
        reply.body = png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int indexOf(String moduleId) {
        int id = number(moduleId);
        for (int i = 0; i < MODULES.length; i++) {
            if (MODULES[i] == id) {
                return i;
            }
        }
        return -1;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
