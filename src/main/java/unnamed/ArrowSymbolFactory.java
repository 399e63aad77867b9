package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Creates symbols for markup line and arrow elements. The base symbol is described as JSON String
 * in the raw resources and loaded when needed.
 */
public class ArrowSymbolFactory {

    private static final String TAG = ArrowSymbolFactory.class.getSimpleName();

    /**
     * Static-only factory; it is never instantiated.
     */
    private ArrowSymbolFactory() {}

    /**
     * Returns an new line symbol with an arrow head on the last vertex. The base JSON symbol
     * is retrieved from the raw resources and adapted to the required input.
     *
     * @param markupColor symbol color
     * @return            line symbol with arrow head
     */
    public static Symbol createArrowSymbol(MarkupColor markupColor) {

        // Uses a line width of 2 and an arrow size of 12 from MarkupDefaults.
        return createArrowSymbol(markupColor, MarkupDefaults.DEFAULT_LINE_WIDTH, MarkupDefaults.DEFAULT_ARROW_SIZE);
    }

    /**
     * Returns an new line symbol with an arrow head on the last vertex. The base JSON symbol
     * is retrieved from the raw resources and adapted to the required input.
     *
     * @param markupColor symbol color
     * @param lineWidth   line width
     * @param arrowSize   arrow size
     * @return line symbol with arrow head
     */
    public static Symbol createArrowSymbol(
        MarkupColor markupColor,
        int lineWidth,
        int arrowSize) {

        Symbol symbol = null;

        Context context = AppContext.getApplicationContext();
        // Without a context, the error is logged and null is returned.
        if (context == null) {
            Log.e(TAG, "createLineArrowSymbol: no context available");
        } else {
            // The raw JSON template holds placeholders that are filled below.
            String json = StringUtils.readRawResource(context, R.raw.arrow_line_symbol);
            if (!StringUtils.isEmpty(json)) {
                int color = markupColor.getOutlineColor(context);
                String red = Integer.toString(Color.red(color));
                String green = Integer.toString(Color.green(color));
                String blue = Integer.toString(Color.blue(color));
                String alpha = Integer.toString(Color.alpha(color));

                // replaceAll treats the first argument as a regex. These placeholders contain no
                // special characters, and the replacements are plain decimal digits, so every
                // occurrence is substituted literally. For example, %red% becomes "255" for a full
                // red component.
                String jsonReplaced = json.replaceAll("%red%", red)
                    .replaceAll("%green%", green)
                    .replaceAll("%blue%", blue)
                    .replaceAll("%alpha%", alpha)
                    .replaceAll("%width%", Integer.toString(lineWidth))
                    .replaceAll("%arrow-size%", Integer.toString(arrowSize));

                // Throwable is caught so that any parse failure yields null instead of
                // propagating.
                try {
                    symbol = LineSymbol.fromJson(jsonReplaced);
                } catch (Throwable th) {
                    Log.e(TAG, "createLineArrowSymbol: LineSymbol.fromJson() failed", th);
                }
            }
        }

        return symbol;
    }
}
