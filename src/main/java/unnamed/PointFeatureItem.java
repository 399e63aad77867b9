/*
 * A WorkerItem built from a map feature that keeps its location in its own field, which
 * getLocation returns. setLocation stores the new point and calls onLocationChanged with the old
 * and new values only when Objects.equal reports a difference. Setting an equal point, or null
 * over null, therefore triggers nothing.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Point;
import com.google.common.base.Objects;

public class PointFeatureItem extends WorkerItem{

    public PointFeatureItem(@NonNull WorkerMapModel map, @NonNull WorkerFieldNames fieldNames, @NonNull Feature feature) {
        super(map, fieldNames, feature);
    }

    private Point location;

    public void setLocation(final Point location) {
        Point oldValue = this.location;
        this.location = location;
        if (!Objects.equal(oldValue, this.location)) {
            onLocationChanged(oldValue, this.location);
        }
    }

    @Override
    public Point getLocation() {
        return location;
    }
}
