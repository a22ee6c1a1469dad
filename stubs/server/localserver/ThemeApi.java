package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the theme store server: the catalogue POST (recommendedapp/remdinfo.do), the
 * new-theme mark (recommendedapp/newmark.do) and the banner images, from a small theme table.
 */
final class ThemeApi {
    private static final String[] HOSTS = {"store.sytadex.com", "cn.store.sytadex.com"};
    /** Package suffix, catalogue category (40 widget, 39 wallpaper, 41 background), link type. */
    private static final Object[][] THEMES = {
            {"widget.glass", 40, 2}, {"widget.neon", 40, 3}, {"widget.paper", 40, 2},
            {"wallpaper.aurora", 39, 2}, {"background.ocean", 41, 2}, {"background.forest", 41, 3},
    };
    private static final String PREFIX = "com.sytadex.go.weatherex.";

    private ThemeApi() {
    }

    static void register(LocalServer s) {
        for (String host : HOSTS) {
            s.route(host, "/recommendedapp/remdinfo.do", (req, reply) -> reply.text(catalogue(host, req)));
            s.route(host, "/recommendedapp/newmark.do", (req, reply) ->
                    reply.text("{\"themeNewMark\":" + (1000 + THEMES.length) + "}"));
            s.route(host, "/themes/banner/", (req, reply) -> {
                reply.contentType = "image/png";
                reply.body = banner(req.path.substring("/themes/banner/".length()));
            });
        }
    }

    /** The categories the request's data names (sid, channel, itemSize, clientId), as the app parses them. */
    static String catalogue(String host, LocalServer.Request req) {
        String data = req.param("data");
        if (data == null || !"0".equals(req.param("handle"))) {
            throw new IllegalArgumentException("no request data");
        }
        StringBuilder sb = new StringBuilder("{\"rootId\":1,\"categories\":[");
        sb.append("{\"id\":1,\"dataType\":1,\"moduleId\":1,\"children\":[40,39,41]}");
        for (int category : new int[]{40, 39, 41}) {
            sb.append(",{\"id\":").append(category).append(",\"dataType\":2,\"moduleId\":").append(category)
                    .append(",\"url\":\"http://").append(host).append("/category?id=").append(category)
                    .append("\",\"themes\":[");
            int position = 0;
            for (int i = 0; i < THEMES.length; i++) {
                if ((int) THEMES[i][1] != category) {
                    continue;
                }
                String pkg = PREFIX + THEMES[i][0];
                int type = (int) THEMES[i][2];
                String url = type == 2 ? "market://details?id=" + pkg
                        : "https://play.google.com/store/apps/details?id=" + pkg;
                sb.append(position > 0 ? "," : "").append("{\"type\":").append(type)
                        .append(",\"url\":\"").append(url).append("\",\"bannerUrl\":\"http://").append(host)
                        .append("/themes/banner/").append(pkg).append(".png\",\"position\":").append(position)
                        .append(",\"app\":{\"packageName\":\"").append(pkg).append("\",\"moduleName\":\"")
                        .append(THEMES[i][0]).append("\",\"moduleId\":").append(category)
                        .append(",\"position\":").append(position).append(",\"sourceType\":").append(type)
                        .append(",\"appId\":").append(1001 + i).append("}}");
                position++;
            }
            sb.append("]}");
        }
        return sb.append("]}").toString();
    }

    /** A banner in a colour made from the theme's name. */
    static byte[] banner(String name) throws IOException {
        BufferedImage image = new BufferedImage(116, 100, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
