/*
 * Builds an Android view intent by filling a template URL with one assignment's location and
 * attribute values, and checks whether any installed activity can handle a template's URL.
 * Placeholders have the form ${assignment.NAME}. Latitude and longitude are filled first from the
 * feature geometry projected to WGS84, then each field of the feature's table replaces its own
 * placeholder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.GregorianCalendar;
import java.util.List;

public class AssignmentIntents {

    public static Intent buildViewIntent(Template template, Assignment assignment) {
        // Stays null when the template or the assignment is null, so callers must handle a null
        // intent.
        Intent retValue = null;
        if (template != null && assignment != null) {

            Feature feature = assignment.getFeature();

            // lat,lon values are filled in from WGS84
            Point assignmentPoint = (Point) GeometryEngine.project(feature.getGeometry(), SpatialReferences.getWgs84());

            String urlTemplate = template.getUrlTemplate();
            // These two placeholders are replaced before the field loop, so a field named latitude
            // or longitude finds nothing left to replace. For example,
            // "geo:${assignment.latitude},${assignment.longitude}" with y 34.05 and x -118.25
            // becomes "geo:34.05,-118.25".
            String escapedLatKey = String.format("${assignment.%s}", "latitude");
            urlTemplate = urlTemplate.replace(escapedLatKey, String.valueOf(assignmentPoint.getY()));
            String escapedLonKey = String.format("${assignment.%s}", "longitude");
            urlTemplate = urlTemplate.replace(escapedLonKey, String.valueOf(assignmentPoint.getX()));

            List<Field> fields = feature.getFeatureTable().getFields();
            for (Field field : fields) {

                String key = field.getName();
                Object value = feature.getAttributes().get(key);

                String valueString = "";
                // Null becomes empty and calendars become epoch milliseconds. Every other value
                // goes through String.valueOf and is URL encoded before insertion.
                if (value == null) {
                    valueString = "";
                } else if (value instanceof GregorianCalendar) {
                    valueString = String.valueOf(((GregorianCalendar) value).getTimeInMillis());
                } else {
                    valueString = Uri.encode(String.valueOf(value));
                }

                String escapedKey = String.format("${assignment.%s}", key);

                // String.replace substitutes every occurrence of the key, and placeholders that
                // match no field name stay in the URL as written.
                urlTemplate = urlTemplate.replace(escapedKey, valueString);
            }

            retValue = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTemplate));
        }
        return retValue;
    }

    public static boolean canOpenTemplate(Context context, Template template) {

        // The unfilled template URL is resolved with its placeholders still in it, so the answer
        // depends only on the URL as written, not on any assignment.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(template.getUrlTemplate()));
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(intent, 0);
        // True when at least one activity matches the intent.
        return resolvedActivityList != null && !resolvedActivityList.isEmpty();

    }

}
