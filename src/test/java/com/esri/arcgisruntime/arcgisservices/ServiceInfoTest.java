/*
 * Plain JUnit checks, with no Robolectric runner, that service value objects read back what they
 * were given. It covers a privilege's type name, a document info and a time info built from JSON
 * through their core objects, and a tile info built from its constructor arguments.
 */
package com.esri.arcgisruntime.arcgisservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.internal.jni.CoreServiceDocumentInfo;
import com.esri.arcgisruntime.internal.jni.CoreServiceTimeInfo;
import com.esri.arcgisruntime.portal.PortalPrivilege;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Job 71: privileges, service document and time infos, and tile infos read what the service gives. */
public class ServiceInfoTest {

    @Test
    public void readsPrivilegesServiceInfosAndTileInfos() throws Exception {
        PortalPrivilege privilege = new PortalPrivilege(PortalPrivilege.Realm.FEATURES,
                PortalPrivilege.Role.USER, PortalPrivilege.Type.FULL_EDIT, null);
        // The FULL_EDIT type is expected to report its name in the camel-case form "fullEdit".
        assertEquals("fullEdit", privilege.getTypeName());

        ServiceDocumentInfo document = ServiceDocumentInfo.createFromInternal(new CoreServiceDocumentInfo(
                new JSONObject("{\"title\":\"Crews\",\"author\":\"GIS\",\"keywords\":\"work, crews\"}")));
        assertEquals("Crews", document.getTitle());
        // The keyword string "work, crews" is expected to be split at commas with the spaces
        // around each keyword trimmed.
        assertEquals(Arrays.asList("work", "crews"), document.getKeywords());

        ServiceTimeInfo time = ServiceTimeInfo.createFromInternal(new CoreServiceTimeInfo(
                new JSONObject("{\"defaultTimeInterval\":15,\"timeRelation\":\"overlaps\",\"hasLiveData\":true}")));
        assertEquals(15, time.getDefaultTimeInterval());
        // The JSON text "overlaps" maps to the OVERLAPS enum constant.
        assertEquals(ServiceTimeInfo.TimeRelation.OVERLAPS, time.getTimeRelation());
        assertTrue(time.hasLiveData());

        List<LevelOfDetail> levels = Arrays.asList(new LevelOfDetail(), new LevelOfDetail());
        // The last two arguments are 256 and 512, and the test expects 512 back as the tile width.
        // The two nulls are the origin and the spatial reference checked at the end.
        TileInfo tiles = new TileInfo(96, TileInfo.ImageFormat.PNG32, levels, null, null, 256, 512);
        assertEquals(TileInfo.ImageFormat.PNG32, tiles.getFormat());
        assertEquals(2, tiles.getLevelsOfDetail().size());
        // assertSame checks that the tile info holds the level objects it was given, not copies.
        assertSame(levels.get(1), tiles.getLevelsOfDetail().get(1));
        assertEquals(512, tiles.getTileWidth());
        // a missing origin and spatial reference stay missing
        assertNull(tiles.getOrigin());
        assertNull(tiles.getSpatialReference());
    }
}
