/*
 * Computes the geodesic length or area of a geometry in a chosen unit and exposes it as a bindable
 * value. The geometry and unit setters notify only their own binding keys and do not recompute.
 * recalculate must be called after them to refresh the value and fire BindingKeys.value.
 */
package unnamed;

import android.databinding.Bindable;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Unit;

public class MeasurementModel extends ObservableHelper {

    private Geometry mGeometry;
    private Unit mUnit;

    private double mValue;

    public void setGeometry(Geometry geometry) {
        Geometry oldValue = mGeometry;
        mGeometry = geometry;
        setIfChanged(oldValue, geometry, BindingKeys.geometry);
    }

    public void setUnit(Unit unit) {
        Unit oldValue = mUnit;
        mUnit = unit;
        setIfChanged(oldValue, unit, BindingKeys.unit);
    }

    @Bindable
    public double getValue() {
        return mValue;
    }

    public void recalculate() {

        // A null or empty geometry gives a value of 0.
        double newValue = 0;

        if (mGeometry != null && !mGeometry.isEmpty()) {
            // Any unit that is not a LinearUnit takes the area branch and is cast to AreaUnit.
            if (mUnit instanceof LinearUnit) {
                newValue = GeometryEngine.lengthGeodetic(mGeometry, (LinearUnit) mUnit,
                    GeodeticCurveType.GEODESIC);
            } else {
                newValue = GeometryEngine.areaGeodetic(mGeometry, (AreaUnit) mUnit,
                    GeodeticCurveType.GEODESIC);
            }
        }

        // Going through setValue means listeners are notified only when the result differs from
        // the previous value.
        setValue(newValue);
    }

    private void setValue(double value) {
        Double oldValue = mValue;
        mValue = value;
        setIfChanged(oldValue, value, BindingKeys.value);
    }
}
