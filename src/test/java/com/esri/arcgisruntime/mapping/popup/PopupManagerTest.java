/*
 * Checks that a popup manager lists only the visible, displayable fields of a graphic and formats
 * their values by each field's format. It also checks that a manager cannot be made without a
 * popup.
 */
package com.esri.arcgisruntime.mapping.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 64: a popup manager lists a feature's visible fields and formats their values. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Test
    public void listsVisibleFieldsAndFormatsTheirValues() {
        // Fixing the default locale to US pins the separators: comma for thousands and dot for
        // decimals.
        Locale.setDefault(Locale.US);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("cost", 1234.5678);
        attributes.put("crew", "North");
        Graphic graphic = new Graphic(new Point(1, 2, SpatialReferences.getWgs84()), attributes);
        // Four field infos are defined, but only cost and crew are expected to be shown.
        PopupDefinition definition = PopupDefinition.fromJson("{\"title\":\"Work\",\"fieldInfos\":["
                + "{\"fieldName\":\"cost\",\"visible\":true,\"format\":{\"places\":2,\"digitSeparator\":true}},"
                + "{\"fieldName\":\"crew\",\"visible\":true},"
                + "{\"fieldName\":\"expression/expr0\",\"visible\":true},"
                + "{\"fieldName\":\"notes\",\"visible\":false}]}");

        PopupManager manager = new PopupManager(RuntimeEnvironment.getApplication(), new Popup(graphic, definition));
        List<PopupField> shown = manager.getDisplayedFields();
        // The expression field and the hidden notes field are left out, leaving cost then crew.
        assertEquals(2, shown.size());
        // With places 2 and digitSeparator, 1234.5678 rounds to 1234.57 and is grouped as
        // "1,234.57".
        assertEquals("1,234.57", manager.getFormattedValue(shown.get(0)));
        assertEquals("North", manager.getFormattedValue(shown.get(1)));
        // A null field is expected to format as an empty string, not throw.
        assertEquals("", manager.getFormattedValue(null));
    }

    @Test
    public void aMissingPopupIsRejected() {
        try {
            // A null popup must throw IllegalArgumentException.
            new PopupManager(RuntimeEnvironment.getApplication(), null);
            fail("a manager without a popup was made");
        } catch (IllegalArgumentException expected) {
        }
    }
}
