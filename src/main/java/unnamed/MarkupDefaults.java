package unnamed;

/**
 * Default settings for markup symbols.
 */
public class MarkupDefaults {

    /**
     * Default size of the marker symbol
     */
    public static final int DEFAULT_MARKER_SIZE = 26;

    /**
     * Default color of the marker symbol
     */
    public static final MarkupColor DEFAULT_MARKER_COLOR = MarkupColor.RED;

    /**
     * Default width of the line symbol
     */
    public static final int DEFAULT_LINE_WIDTH = 2;

    /**
     * Default color of the line symbol
     */
    public static final MarkupColor DEFAULT_LINE_COLOR = MarkupColor.RED;

    /**
     * Default size of the arrow symbol
     */
    public static final int DEFAULT_ARROW_SIZE = 12;
}
