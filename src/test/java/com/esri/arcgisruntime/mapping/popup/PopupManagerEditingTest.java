package com.esri.arcgisruntime.mapping.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 64: without a feature table, the popup definition alone decides whether editing may start. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerEditingTest {

    private static PopupManager manager(String popupInfo) {
        Graphic graphic = new Graphic(new Point(0, 0, SpatialReferences.getWgs84()),
                Collections.<String, Object>singletonMap("name", "Hydrant"));
        return new PopupManager(RuntimeEnvironment.getApplication(),
                new Popup(graphic, PopupDefinition.fromJson(popupInfo)));
    }

    @Test
    public void editingStartsOnlyWhenTheDefinitionAllowsIt() {
        PopupManager editable = manager("{\"title\": \"{name}\"}");
        assertTrue(editable.isAllowEdit());
        assertTrue(editable.startEditing());
        assertTrue(editable.isEditing());

        PopupManager readOnly = manager("{\"title\": \"{name}\", \"allowEdit\": false}");
        assertFalse(readOnly.isAllowEdit());
        assertFalse(readOnly.startEditing());
        assertFalse(readOnly.isEditing());
    }
}
