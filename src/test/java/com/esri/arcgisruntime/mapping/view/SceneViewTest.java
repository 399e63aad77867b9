/*
 * Checks that a scene view returns the scene and camera controller it was given, and that its
 * interaction calls move an orbit camera. Rotate and pitch add to the heading and pitch offsets,
 * zoom divides the distance, and turning off interactive heading makes rotate do nothing. The
 * second test checks the checks on camera distances and on the touch listener.
 */
package com.esri.arcgisruntime.mapping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 69: a scene view keeps its scene and camera controller; gestures turn and pull an orbit camera. */
@RunWith(RobolectricTestRunner.class)
public class SceneViewTest {

    private static Point target() {
        return new Point(-117.19, 34.05, SpatialReference.create(4326));
    }

    @Test
    public void keepsItsSceneAndDrivesAnOrbitCamera() throws Exception {
        SceneView view = new SceneView(RuntimeEnvironment.getApplication());
        ArcGISScene scene = new ArcGISScene();
        view.setScene(scene);
        assertSame(scene, view.getScene());

        // The orbit starts 1000 units from the target with zero heading and pitch offsets.
        OrbitLocationCameraController orbit = new OrbitLocationCameraController(target(), 1000);
        view.setCameraController(orbit);
        assertSame(orbit, view.getCameraController());

        view.interactionRotate(30);
        view.interactionPitch(45);
        // Zooming by 2 halves the distance: 1000 / 2 = 500.
        view.interactionZoomToOrigin(2);
        assertEquals(30, orbit.getCameraHeadingOffset(), 0);
        assertEquals(45, orbit.getCameraPitchOffset(), 0);
        assertEquals(500, orbit.getCameraDistance(), 0);

        // With interactive heading off, a second rotate of 30 must leave the heading at 30 instead
        // of 60.
        orbit.setCameraHeadingOffsetInteractive(false);
        view.interactionRotate(30);
        assertEquals(30, orbit.getCameraHeadingOffset(), 0);

        // get() waits for the move to finish and returns true on success; the test then expects
        // the distance of 2000 and the heading of 90 it asked for.
        assertTrue(orbit.moveCameraAsync(90, 10, 2000, 1).get());
        assertEquals(2000, orbit.getCameraDistance(), 0);
        assertEquals(90, orbit.getCameraHeadingOffset(), 0);
    }

    @Test
    public void nonFiniteDistancesAndANullTouchListenerAreRejected() {
        try {
            // A NaN starting distance must throw IllegalArgumentException.
            new OrbitLocationCameraController(target(), Double.NaN);
            fail("a camera at no distance was made");
        } catch (IllegalArgumentException expected) {
        }
        OrbitLocationCameraController orbit = new OrbitLocationCameraController(target(), 1000);
        try {
            // An infinite maximum distance must be rejected.
            orbit.setMaxCameraDistance(Double.POSITIVE_INFINITY);
            fail("an infinite limit was set");
        } catch (IllegalArgumentException expected) {
        }
        // NaN lifts the limit
        orbit.setMinCameraDistance(Double.NaN);
        // The NaN minimum is stored as given and read back as NaN.
        assertTrue(Double.isNaN(orbit.getMinCameraDistance()));

        SceneView view = new SceneView(RuntimeEnvironment.getApplication());
        try {
            // A null touch listener must throw IllegalArgumentException.
            view.setOnTouchListener(null);
            fail("a null touch listener was set");
        } catch (IllegalArgumentException expected) {
        }
    }
}
