/*
 * Supplies a Google Maps tile overlay with radar images downloaded per tile. For each requested
 * tile inside the zoom range, it builds a 256×256 radar request, converts the tile coordinates to
 * a world point through TileProjection, and downloads the bytes from the built URL.
 */
package com.evrotia.goweather.function.map.view;

import android.text.TextUtils;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.evrotia.goweather.function.map.model.RadarTileRequest;
import com.evrotia.goweather.util.FileUtils3;
import com.evrotia.goweather.util.Logger;

public class RadarTileProvider implements TileProvider {

    private final TileProjection projection = new TileProjection();

    private boolean isZoomInRange(int x, int y, int zoom) {
        // Only zoom levels 2 to 8 inclusive get radar; x and y do not affect the check.
        return (zoom >= 2) && (zoom <= 8);
    }

    private static RadarTileRequest createRadarRequest() {
        RadarTileRequest request = new RadarTileRequest();
        request.setUrl("http://tiles.example:8099/meteor/radar/v2/image");
        request.setWidth(256);
        request.setHeight(256);
        return request;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Tile tile = null;
        Logger.d("RADAR", " x: " + x + "  y: " + y
                + "  zoom: " + zoom);
        if (!isZoomInRange(x, y, zoom)) {
            // Outside the range NO_TILE is returned, whereas an empty URL or three failed
            // downloads return null instead.
            tile = TileProvider.NO_TILE;
        } else {
            RadarTileRequest request = createRadarRequest();
            request.setZoom(zoom);
            Point2 point2 = projection.tileToPoint(x, y, zoom);
            request.setPoint(point2);
            String url = request.buildUrl();
            if (!TextUtils.isEmpty(url)) {
                byte[] tileImage = null;
                // up to three download attempts
                int retryCount = 3;
                // Each pass consumes one attempt, so a first success stops after a single
                // download.
                while(tileImage == null && retryCount > 0) {
                    retryCount--;
                    tileImage = FileUtils3.downloadBytes(url);
                }
                if (tileImage != null) {
                    tile = new Tile(256, 256, tileImage);
                }
            }
        }
        return tile;
    }

}
