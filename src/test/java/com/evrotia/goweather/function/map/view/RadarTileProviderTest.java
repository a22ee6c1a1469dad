/*
 * Checks the radar tile provider against the local server. A tile in zoom range comes back as a
 * 256-pixel PNG fetched from the server's radar image path. Zooms 1 and 9 give NO_TILE without any
 * request. Each tile is fetched up to three times. The server's failNext counter makes the next
 * requests fail, and the second test sets it back to 0 at its end.
 */
package com.evrotia.goweather.function.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrotia.goweather.TestServer;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RadarTileProviderTest {

    @Test
    public void zoomInRangeGetsTheServersTileAndOutOfRangeNone() throws Exception {
        LocalServer server = TestServer.get();
        RadarTileProvider provider = new RadarTileProvider();

        Tile tile = provider.getTile(68, 45, 7);
        assertEquals(256, tile.width);
        // The tile's bytes must decode as an image 256 pixels wide.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(tile.data));
        assertEquals(256, png.getWidth());
        List<String> log = server.log();
        // The last logged request must be the radar image path.
        assertEquals("tiles.example/meteor/radar/v2/image", log.get(log.size() - 1));

        int requests = server.log().size();
        // Zooms 1 and 9 lie outside the provider's range. The unchanged request count shows that
        // no request was made.
        assertSame(TileProvider.NO_TILE, provider.getTile(0, 0, 1));
        assertSame(TileProvider.NO_TILE, provider.getTile(0, 0, 9));
        assertEquals(requests, server.log().size());
    }

    @Test
    public void eachTileIsTriedThreeTimes() {
        LocalServer server = TestServer.get();
        RadarTileProvider provider = new RadarTileProvider();
        // Two failures are followed by success on the third try. Three failures use up every try,
        // and getTile returns null, unlike the NO_TILE returned for an out-of-range zoom.
        server.failNext = 2;
        assertTrue(provider.getTile(10, 12, 5).data.length > 0);
        server.failNext = 3;
        assertNull(provider.getTile(10, 12, 5));
        // Reset so later tests using the shared server are not failed.
        server.failNext = 0;
    }
}
