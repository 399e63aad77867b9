/*
 * Map strings, objects and booleans to View visibility constants for layouts.
 */
package unnamed;

import android.databinding.BindingConversion;
import android.view.View;

/**
 * Converters from values to view visibility constants.
 */
public class VisibilityConverters {

    public static int visibleIfBlank( String text ) {
        return StringUtils.isBlank( text ) ? View.VISIBLE : View.GONE;
    }

    public static int goneIfBlank( String text ) {
        return StringUtils.isBlank( text ) ? View.GONE : View.VISIBLE;
    }

    public static int visibleIfNotNull( Object object ) {
        return object != null ? View.VISIBLE : View.GONE;
    }

    /**
     * As a binding conversion, a boolean bound to a visibility attribute is converted here
     * automatically: true gives VISIBLE and false gives GONE.
     */
    @BindingConversion
    public static int visibleIfTrue( boolean visible ) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Unlike visibleIfTrue, false gives INVISIBLE, which keeps the view's space in the layout.
     */
    public static int invisibleIfFalse( boolean invisible ) {
        return invisible ? View.VISIBLE : View.INVISIBLE;
    }
}
