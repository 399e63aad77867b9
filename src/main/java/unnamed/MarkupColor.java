package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.esri.appframework.R;

/**
 * Enumerated constants presenting all markup color options.
 */
public enum MarkupColor {

    /**
     * Codes currently equal declaration order; mCode is read here only for the exception text.
     */
    RED(0),
    YELLOW(1),
    LIME_GREEN(2),
    CYAN(3),
    PURPLE(4),
    MAGENTA(5);

    /**
     * Presents the integer representation of {@code this} {@code
     * MarkupColor}.
     */
    private final int mCode;

    /**
     * Constructor.
     *
     * @param   code        Integer representation of the enum constant.
     */
    MarkupColor(int code) {
        mCode = code;
    }

    /**
     * Returns the fill color associated with {@code this} {@code
     * MarkupColor}.
     *
     * @param   context     The context to be used to resolve the color
     *                      resources.
     *
     * @return  The fill color associated with {@code this} {@code
     *          MarkupColor}.
     */
    public int getFillColor(Context context) {
        // Returns the resolved color value, not a resource id. LIME_GREEN maps to the green
        // resources.
        final int ret;

        switch (this) {
            case RED:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_red_fill);
                break;
            case YELLOW:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_yellow_fill);
                break;
            case LIME_GREEN:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_green_fill);
                break;
            case CYAN:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_cyan_fill);
                break;
            case PURPLE:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_purple_fill);
                break;
            case MAGENTA:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_magenta_fill);
                break;
            // This is reached only by a constant without a case above, and it fails at runtime
            // rather than at compile time.
            default:
                throw new IllegalStateException("Invalid enumeration type (code: "
                        + mCode + ")");
        }

        return ret;
    }

    /**
     * Returns the outline color associated with {@code this} {@code
     * MarkupColor}.
     *
     * @param   context     The context to be used to resolve the color
     *                      resources.
     *
     * @return  The outline color associated with {@code this} {@code
     *          MarkupColor}.
     */
    public int getOutlineColor(Context context) {
        // Returns the resolved color value. Both the line symbol and the arrow symbol take their
        // color from here.
        final int ret;

        switch (this) {
            case RED:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_red_outline);
                break;
            case YELLOW:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_yellow_outline);
                break;
            case LIME_GREEN:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_green_outline);
                break;
            case CYAN:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_cyan_outline);
                break;
            case PURPLE:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_purple_outline);
                break;
            case MAGENTA:
                ret = ContextCompat.getColor(context, R.color.eaf_markup_color_magenta_outline);
                break;
            // This is reached only by a constant without a case above, and it throws
            // IllegalStateException.
            default:
                throw new IllegalStateException("Invalid enumeration type (code: "
                        + mCode + ")");
        }

        return ret;
    }
}
