package localserver;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Tile routes of the local server: radar and satellite tiles, PNGs drawn from one made-up weather
 * field over the pixels' latitudes and longitudes, so neighbouring tiles join up. Query: lat,
 * lon (the tile's centre), zoom, width, height.
 */
final class TileApi {

    static final String HOST = "tiles.example";

    private TileApi() {
    }

    static void register(LocalServer s) {
        s.route(HOST, "/meteor/radar/v2/image", (req, reply) -> render(req, reply, true));
        s.route(HOST, "/meteor/satellite/v2/image", (req, reply) -> render(req, reply, false));
    }

    private static void render(LocalServer.Request req, LocalServer.Reply reply, boolean radar)
            throws IOException {
        double lat;
        double lon;
        int zoom;
        int width;
        int height;
        try {
            lat = Double.parseDouble(req.param("lat"));
            lon = Double.parseDouble(req.param("lon"));
            zoom = Integer.parseInt(req.param("zoom"));
            width = Integer.parseInt(req.param("width"));
            height = Integer.parseInt(req.param("height"));
        } catch (RuntimeException e) {
            reply.status = 400;
            return;
        }
        if (zoom < 0 || zoom > 20 || width < 1 || height < 1 || width > 1024 || height > 1024
                || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            reply.status = 400;
            return;
        }
        reply.contentType = "image/png";
        reply.body = NewsApi.png(draw(lat, lon, zoom, width, height, radar));
    }

    /** Draws the field around (lat, lon), one pixel being 1/256 of a tile at this zoom. */
    static BufferedImage draw(double lat, double lon, int zoom, int width, int height, boolean radar) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        double scale = 1 << zoom;
        double cx = (lon + 180) / 360 * 256;
        double cy = 128 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * 128 / Math.PI;
        for (int py = 0; py < height; py++) {
            double wy = cy + (py - height / 2.0 + 0.5) / scale;
            double pLat = Math.toDegrees(2 * Math.atan(Math.exp((128 - wy) * Math.PI / 128)) - Math.PI / 2);
            for (int px = 0; px < width; px++) {
                double pLon = (cx + (px - width / 2.0 + 0.5) / scale) / 256 * 360 - 180;
                double v = field(pLat, pLon);
                img.setRGB(px, py, radar ? radarColour(v) : cloudColour(v));
            }
        }
        return img;
    }

    static double field(double lat, double lon) {
        return Math.sin(lat * 0.35 + lon * 0.21) * Math.cos(lon * 0.17 - lat * 0.09)
                + 0.5 * Math.sin(lat * 0.9) * Math.sin(lon * 0.7);
    }

    /** Rain intensity colours, from light rain to storm; no rain is transparent. */
    private static int radarColour(double v) {
        if (v < 0.4) {
            return 0;
        } else if (v < 0.7) {
            return 0xA066CC66;
        } else if (v < 1.0) {
            return 0xB0E6D21E;
        }
        return 0xC0E0401E;
    }

    private static int cloudColour(double v) {
        if (v < 0) {
            return 0;
        }
        int a = (int) Math.min(220, v * 160);
        return (a << 24) | 0xF0F0F0;
    }
}
