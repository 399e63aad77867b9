/*
 * Checks when a popup manager lets editing start and when it judges a feature valid. Without a
 * feature table, the popup definition's allowEdit flag alone decides whether editing may start.
 * With features made by a service table, a missing status value makes the feature invalid and
 * supplying it makes the feature valid.
 */
package com.esri.arcgisruntime.mapping.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.security.UserCredential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Job 64: without a feature table, the popup definition alone decides whether editing may start. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerEditingTest {

    /**
     * Builds a manager for a graphic with one "name" attribute and no feature table; only the JSON
     * definition varies between calls.
     */
    private static PopupManager manager(String popupInfo) {
        Graphic graphic = new Graphic(new Point(0, 0, SpatialReferences.getWgs84()),
                Collections.<String, Object>singletonMap("name", "Hydrant"));
        return new PopupManager(RuntimeEnvironment.getApplication(),
                new Popup(graphic, PopupDefinition.fromJson(popupInfo)));
    }

    @Test
    public void editingStartsOnlyWhenTheDefinitionAllowsIt() {
        // With no allowEdit key the definition is expected to allow editing.
        PopupManager editable = manager("{\"title\": \"{name}\"}");
        assertTrue(editable.isAllowEdit());
        assertTrue(editable.startEditing());
        assertTrue(editable.isEditing());

        // With allowEdit set to false, startEditing returns false and the manager never enters
        // editing.
        PopupManager readOnly = manager("{\"title\": \"{name}\", \"allowEdit\": false}");
        assertFalse(readOnly.isAllowEdit());
        assertFalse(readOnly.startEditing());
        assertFalse(readOnly.isEditing());
    }

    /** Job 64: with a feature table, a null in a field that takes none (a new assignment's status) makes the feature invalid. */
    @Test
    public void aFeatureTableFeatureWithANullRequiredFieldIsInvalid() {
        // Features made by this table carry its fields, so validation can apply the table's rules,
        // which a graphic lacks.
        ServiceFeatureTable assignments = new ServiceFeatureTable(
                "https://services.example.com/rest/services/Workforce_Downtown/FeatureServer/0");
        assignments.setCredential(new UserCredential("worker1", "worker1pass"));
        PopupDefinition definition = PopupDefinition.fromJson("{\"title\": \"{description}\", \"fieldInfos\": ["
                + "{\"fieldName\": \"description\"}, {\"fieldName\": \"status\"}, {\"fieldName\": \"assignmentType\"}]}");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("description", "Flush the hydrant");
        attributes.put("assignmentType", 2);

        // The attribute map has no status entry at this point, so the first feature is created
        // with status missing.
        PopupManager noStatus = new PopupManager(RuntimeEnvironment.getApplication(),
                new Popup(assignments.createFeature(attributes, null), definition));
        assertFalse("an assignment without its status passed validation", noStatus.isGeoElementValid());

        // The same map gains a status, and a new feature is created from it; the earlier feature
        // is left as it was.
        attributes.put("status", 1);
        PopupManager assigned = new PopupManager(RuntimeEnvironment.getApplication(),
                new Popup(assignments.createFeature(attributes, null), definition));
        assertTrue(assigned.isGeoElementValid());
    }
}
