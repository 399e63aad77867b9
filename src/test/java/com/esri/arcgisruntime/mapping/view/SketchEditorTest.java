/*
 * Checks a map view's sketch editor. Starting a sketch swaps the view's touch listener for the
 * editor's, and the editor holds the exact geometry given. Stopping restores the view's own
 * listener and clears the geometry. Clearing a started sketch leaves no geometry and makes the
 * sketch invalid.
 */
package com.esri.arcgisruntime.mapping.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 70: a sketch on a map view keeps its geometry and takes the view's touches until it stops. */
@RunWith(RobolectricTestRunner.class)
public class SketchEditorTest {

    /**
     * Reads the arguments as x, y pairs, one vertex per pair, so the count must be even.
     */
    private static Polyline line(double... xy) {
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        for (int i = 0; i < xy.length; i += 2) {
            points.add(xy[i], xy[i + 1]);
        }
        return new Polyline(points);
    }

    @Test
    public void keepsItsGeometryAndGivesTheTouchesBack() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        // Keeps the view's own listener so the test can check that stopping puts it back.
        View.OnTouchListener mapTouches = mapView.getOnTouchListener();
        SketchEditor editor = mapView.getSketchEditor();

        Polyline first = line(0, 0, 1, 1);
        editor.start(first);
        // While sketching, the editor's listener replaces the view's own.
        assertNotSame(mapTouches, mapView.getOnTouchListener());
        // assertSame checks that the editor holds the given polyline itself, not a copy.
        assertSame(first, editor.getGeometry());
        assertTrue(editor.isSketchValid());

        Polyline second = line(0, 0, 2, 2, 3, 1);
        // replaceGeometry swaps in the new polyline while the sketch keeps running.
        editor.replaceGeometry(second);
        assertSame(second, editor.getGeometry());

        editor.stop();
        assertSame(mapTouches, mapView.getOnTouchListener());
        // After stop the view's original listener is back and the editor holds no geometry.
        assertNull(editor.getGeometry());
    }

    @Test
    public void aClearedSketchIsInvalid() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        SketchEditor editor = mapView.getSketchEditor();
        editor.start(line(0, 0, 1, 1));
        editor.clearGeometry();
        // A cleared sketch, still started, has no geometry and is judged invalid.
        assertFalse(editor.isSketchValid());
        assertNull(editor.getGeometry());
    }
}
