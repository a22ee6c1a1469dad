/*
 * Checks that the centre TileProjection.tileToPoint computes for a tile is written into the query
 * string that RadarTileRequest.buildUrl appends to its base URL.
 */
package com.evrotia.goweather.function.map.view;

import static org.junit.Assert.assertEquals;

import com.evrotia.goweather.function.map.model.RadarTileRequest;

import org.junit.Test;

/** A tile's request names its centre: tile (1, 1) of zoom 2 has its centre at 45°W, 41°N. */
public class TileProjectionTest {

    @Test
    public void tileCentreGoesIntoTheRequest() {
        RadarTileRequest request = new RadarTileRequest();
        request.setUrl("http://tiles.example:8099/meteor/radar/v2/image");
        request.setWidth(256);
        request.setHeight(256);
        request.setZoom(2);
        // In the expected query the coordinates have five decimals and come in the order lat then
        // lon, followed by zoom, width and height.
        request.setPoint(new TileProjection().tileToPoint(1, 1, 2));
        assertEquals("http://tiles.example:8099/meteor/radar/v2/image"
                + "?lat=40.97990&lon=-45.00000&zoom=2&width=256&height=256", request.buildUrl());
    }
}
