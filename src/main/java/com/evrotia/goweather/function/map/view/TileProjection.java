package com.evrotia.goweather.function.map.view;

/**
 * Map tile numbers to the 256 px world that MercatorProjection reads: at zoom z the world is
 * 2^z tiles wide, and a tile is given by its centre point.
 */
public class TileProjection {

    public Point2 tileToPoint(int x, int y, int zoom) {
        double tileSize = 256.0 / (1 << zoom);
        return new Point2((x + 0.5) * tileSize, (y + 0.5) * tileSize);
    }
}
