package com.esri.arcgisruntime.mapping.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 64: a popup's title, shown fields and formatted values for an element without a table. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    private static PopupManager manager(String allowEdit) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("name", "Hydrant");
        attributes.put("number", 7);
        attributes.put("flow", 12345.6789);
        PopupDefinition definition = PopupDefinition.fromJson("{\"title\": \"{NAME} {number}\", " + allowEdit
                + "\"fieldInfos\": ["
                + "{\"fieldName\": \"name\", \"label\": \"Name\", \"visible\": true},"
                + "{\"fieldName\": \"flow\", \"label\": \"Flow\", \"visible\": true,"
                + " \"format\": {\"places\": 1, \"digitSeparator\": true}},"
                + "{\"fieldName\": \"number\", \"visible\": false},"
                + "{\"fieldName\": \"expression/expr0\", \"label\": \"Computed\", \"visible\": true}]}");
        Graphic graphic = new Graphic(new Point(0, 0, SpatialReferences.getWgs84()), attributes);
        return new PopupManager(RuntimeEnvironment.getApplication(), new Popup(graphic, definition));
    }

    @Test
    public void titleAndShownFieldsAndFormattedValues() {
        PopupManager manager = manager("");

        assertEquals("Hydrant 7", manager.getTitle());
        List<PopupField> shown = manager.getDisplayedFields();
        assertEquals(2, shown.size());
        assertEquals("Name", shown.get(0).getLabel());
        assertEquals("12,345.7", manager.getFormattedValue(shown.get(1)));
        assertEquals("Hydrant", manager.getFormattedValue(shown.get(0)));
    }

    @Test
    public void editingFollowsThePopupDefinitionWhenThereIsNoTable() {
        assertTrue(manager("").isAllowEdit());
        PopupManager readOnly = manager("\"allowEdit\": false, ");
        assertFalse(readOnly.isAllowEdit());
        assertFalse(readOnly.startEditing());
    }
}
