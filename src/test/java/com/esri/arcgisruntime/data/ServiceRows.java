package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.Collections;
import java.util.Map;

/**
 * Test steps on the stand-in assignments service, as the dispatcher's office would work on it:
 * adds and edits features behind the app's back, and reads back what the service holds.
 */
public final class ServiceRows {

    static final String ASSIGNMENTS = "https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/0";

    private ServiceRows() {
    }

    public static Object value(long objectId, String field) {
        return ServiceLayer.get(ASSIGNMENTS).query("1=1", Collections.singletonList(objectId),
                Collections.<QueryParameters.OrderBy>emptyList(), false, null).get(0).mAttributes.get(field);
    }

    public static long add(Map<String, Object> attributes, double x, double y) {
        return ServiceLayer.get(ASSIGNMENTS).add(attributes, new Point(x, y, SpatialReferences.getWgs84()), "office1");
    }

    public static void update(long objectId, Map<String, Object> attributes) {
        ServiceLayer.get(ASSIGNMENTS).update(objectId, attributes, null, "office1");
    }
}
