/*
 * Supplies 256 px satellite tiles to the map. Each tile's x, y and zoom become the tile's centre
 * point, which RadarTileRequest turns into a latitude and longitude query on the tile server; the
 * URL then passes through HostRewriter.
 */
package com.evrotia.goweather.function.map.view;

import com.google.android.gms.maps.model.UrlTileProvider;
import com.evrotia.goweather.function.map.model.RadarTileRequest;
import com.evrotia.goweather.network.HostRewriter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Satellite cloud tiles from the same tile server as the radar, 256 px, fetched by the map.
 */
public class SatelliteTileProvider extends UrlTileProvider {

    private final TileProjection projection = new TileProjection();

    public SatelliteTileProvider() {
        super(256, 256);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        RadarTileRequest request = new RadarTileRequest();
        request.setUrl("http://tiles.example:8099/meteor/satellite/v2/image");
        request.setWidth(256);
        request.setHeight(256);
        request.setZoom(zoom);
        // At zoom 1 a tile spans 128 world px, so tile (0, 0) becomes centre point (64, 64) and
        // tile (1, 0) becomes (192, 64).
        request.setPoint(projection.tileToPoint(x, y, zoom));
        try {
            // buildUrl gives "" only without URL or point, and both are set above.
            return new URL(HostRewriter.rewrite(request.buildUrl()));
        } catch (MalformedURLException e) {
            // A URL that fails to parse yields null, so the map gets no image for this tile.
            return null;
        }
    }
}
