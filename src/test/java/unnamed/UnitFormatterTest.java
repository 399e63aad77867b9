/*
 * Checks how distances become display text: the abbreviated and full forms, truncation and
 * singular or plural words, and the units refused with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 18, 22 and 51: distances shown to the worker, in whole small units or tenths of large ones. */
@RunWith(RobolectricTestRunner.class)
public class UnitFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smallUnitsAreTruncatedAndLargeOnesKeepTheirFraction() {
        // Metres and feet are truncated, not rounded: 22.7 gives 22 and 527.99 gives 527.
        // Kilometres keep one decimal, so 1.94 gives 1.9.
        assertEquals("22 m", UnitFormatter.formatAbbreviatedDistance(context, new LinearUnit(LinearUnitId.METERS), 22.7));
        assertEquals("527 ft", UnitFormatter.formatAbbreviatedDistance(context, new LinearUnit(LinearUnitId.FEET), 527.99));
        assertEquals("1.9 km", UnitFormatter.formatAbbreviatedDistance(context, new LinearUnit(LinearUnitId.KILOMETERS), 1.94));
        // The full form truncates before choosing the word: 1.6 becomes 1 and takes the singular,
        // and 2.9 becomes 2 and takes the plural.
        assertEquals("1 foot", UnitFormatter.formatDistance(context, new LinearUnit(LinearUnitId.FEET), 1.6));
        assertEquals("2 feet", UnitFormatter.formatDistance(context, new LinearUnit(LinearUnitId.FEET), 2.9));
    }

    @Test
    public void unitsWithoutAFormatAreRefused() {
        // Nautical miles, a linear unit, and acres, an area unit, have no format and must throw.
        Unit[] refused = {new LinearUnit(LinearUnitId.NAUTICAL_MILES), new AreaUnit(AreaUnitId.ACRES)};
        for (Unit unit : refused) {
            try {
                UnitFormatter.formatAbbreviatedDistance(context, unit, 3);
                fail("formatted " + unit.getUnitType());
            } catch (IllegalArgumentException expected) {
            }
        }
        // getUnitName is expected to throw IllegalArgumentException for a feet unit.
        try {
            UnitFormatter.getUnitName(context, new LinearUnit(LinearUnitId.FEET));
            fail("named feet");
        } catch (IllegalArgumentException expected) {
        }
    }
}
