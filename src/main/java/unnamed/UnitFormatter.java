/*
 * Turns an ArcGIS Unit, and optionally a distance value, into a localized string from the app's
 * resources. Each public method first switches on the unit type and accepts only linear units,
 * then switches on the linear unit id. Any other type or id ends in an IllegalArgumentException
 * built by the two private helpers. The distance methods pick a plural resource per unit and pass
 * the value, truncated to int, as the plural quantity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Unit;

/**
 * Formats unit names and distances as localized strings.
 */
public class UnitFormatter {
    /**
     * Only meters and yards have a name here, so kilometers, feet and miles throw from this method
     * even though the distance methods format them.
     */
    public static String getUnitName(@NonNull Context context, @NonNull Unit unit) {
        switch (unit.getUnitType()) {
            case LINEAR_UNIT:
                final LinearUnit linearUnit = (LinearUnit) unit;
                switch (linearUnit.getLinearUnitId()) {
                    case METERS:
                        return context.getString(R.string.eaf_meters);
                    case YARDS:
                        return context.getString(R.string.eaf_yards);
                    default:
                        // The helper returns the exception rather than throwing it, so the throw
                        // keyword here ends the branch and the method needs no return after the
                        // switch.
                        throw unsupportedLinearUnit(linearUnit);
                }
            default:
                throw unsupportedUnitType(unit);
        }
    }

    public static String formatDistance(@NonNull Context context, @NonNull Unit unit,
                                        double value) {
        final Resources resources = context.getResources();
        switch (unit.getUnitType()) {
            case LINEAR_UNIT:
                final LinearUnit linearUnit = (LinearUnit) unit;
                switch (linearUnit.getLinearUnitId()) {
                    case METERS:
                        // The cast truncates toward zero for both the quantity and the shown
                        // number, so 2.9 meters selects the plural form for 2 and formats the
                        // integer 2.
                        return resources.getQuantityString(R.plurals.eaf_distance_meters, (int) value, (int) value);
                    case KILOMETERS:
                        // Only the quantity is truncated here, and the double itself is the format
                        // argument, so 1.5 kilometers selects the plural form for 1 but passes 1.5
                        // to the string.
                        return resources.getQuantityString(R.plurals.eaf_distance_kilometers, (int) value, value);
                    case FEET:
                        return resources.getQuantityString(R.plurals.eaf_distance_feet, (int) value, (int) value);
                    case MILES:
                        return resources.getQuantityString(R.plurals.eaf_distance_miles, (int) value, value);
                    case YARDS:
                        return resources.getQuantityString(R.plurals.eaf_distance_yards,(int) value, (int) value);
                    default:
                        throw unsupportedLinearUnit(linearUnit);
                }
            default:
                throw unsupportedUnitType(unit);
        }
    }

    /**
     * Return a formatted, abbreviated distance with the given {@link Unit}. For example, the {@link Unit}
     * representing meters will result in strings like '22 m'.
     *
     * @param context application context
     * @param unit Unit to use to create the distance string
     * @param value distance in the given unit
     * @return A string representation for the abbreviated distance in the given unit, value
     */
    public static String formatAbbreviatedDistance(@NonNull Context context, @NonNull Unit unit,
                                                   double value) {
        final Resources resources = context.getResources();
        switch (unit.getUnitType()) {
            case LINEAR_UNIT:
                final LinearUnit linearUnit = (LinearUnit) unit;
                switch (linearUnit.getLinearUnitId()) {
                    case METERS:
                        // This uses the same truncation as the full form: whole units for meters,
                        // feet and yards, and the raw double for kilometers and miles.
                        return resources.getQuantityString(R.plurals.eaf_distance_meters_abbreviated, (int) value, (int) value);
                    case KILOMETERS:
                        return resources.getQuantityString(R.plurals.eaf_distance_kilometers_abbreviated, (int) value, value);
                    case FEET:
                        return resources.getQuantityString(R.plurals.eaf_distance_feet_abbreviated, (int) value, (int) value);
                    case MILES:
                        return resources.getQuantityString(R.plurals.eaf_distance_miles_abbreviated, (int) value, value);
                    case YARDS:
                        return resources.getQuantityString(R.plurals.eaf_distance_yards_abbreviated,(int) value, (int) value);
                    default:
                        throw unsupportedLinearUnit(linearUnit);
                }
            default:
                throw unsupportedUnitType(unit);
        }
    }

    /**
     * The message carries the unit type, which tells this failure apart from the one for an
     * unsupported linear unit id.
     */
    private static RuntimeException unsupportedUnitType(@NonNull Unit unit) {
        return new IllegalArgumentException("Unsupported unit type: " + unit.getUnitType());
    }
    private static RuntimeException unsupportedLinearUnit(@NonNull LinearUnit unit) {
        return new IllegalArgumentException("Unsupported LinearUnitId: " + unit.getLinearUnitId());
    }
}
