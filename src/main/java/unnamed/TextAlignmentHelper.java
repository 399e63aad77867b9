package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * This helper class makes it easy to set the text alignment on an entire view hierarchy, either
 * in code or through the same attribute for views defined in xml layouts.
 *
 * The following example shows how to set the text alignment for an entire view hierarchy:
 *
 * View view; // The root view
 * TextAlignmentHelper.setTextAlignment(view, android.view.View.TEXT_ALIGNMENT_VIEW_END);
 *
 * The text alignment attribute can also be read from any view in a layout:
 *
 *     <!-- the following style can define textAlignment to viewEnd where applicable -->
 *     <style name="Style_TextAlignment" parent="Style_XYZ">
 *       <item name="android:textAlignment">viewEnd</item>
 *     </style>
 *
 *     <View
 *             android:layout_width="match_parent"
 *             android:layout_height="wrap_content"
 *             android:textAlignment="viewStart"
 *             style="@style/Style_TextAlignment"
 *     />
 */
public class TextAlignmentHelper {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final String ATTRIBUTE_KEY_STYLE = "style";
    private static final String ATTRIBUTE_KEY_TEXT_ALIGNMENT = "textAlignment";

    /**
     * Sets the alignment of the text on the given view (and its children, if any).
     *
     * @param view A view (and its children) to align
     * @param textAlignment The text alignment to set
     */
    public static void setTextAlignment(@NonNull View view, int textAlignment) {
        // The root is set before its children, so a ViewGroup receives the value too, not only its
        // descendants.
        view.setTextAlignment(textAlignment);

        if (view instanceof ViewGroup) {
            setTextAlignmentRecursive((ViewGroup) view, textAlignment);
        }
    }

    /**
     * Recurses through the children of the given view group, setting the text alignment on each.
     *
     * @param viewGroup The view root to change the text alignment
     * @param textAlignment the desired text alignment
     */
    public static void setTextAlignmentRecursive(@NonNull ViewGroup viewGroup, int textAlignment) {
        // This recursion with setTextAlignment walks the whole subtree depth-first.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            setTextAlignment(viewGroup.getChildAt(i), textAlignment);
        }
    }

    /**
     * Applies the text alignment attribute to a given view.
     * In case of an undefined or invalid textAlignment value, nothing is changed.
     *
     * @param view the view whose text alignment should be modified
     * @param attrs the attributes defined on the given view that may contain a textAlignment value
     */
    public static void applyTextAlignmentAttribute(@NonNull View view, AttributeSet attrs) {
        // A null or empty attribute set leaves the view untouched.
        if (attrs == null || attrs.getAttributeCount() == 0) {
            // Nothing to do.
            return;
        }

        // Checking if the textAlignment attribute is set directly in the view.
        int textAlignment = attrs.getAttributeIntValue(ANDROID_NAMESPACE,
                ATTRIBUTE_KEY_TEXT_ALIGNMENT, -1);
        // -1 is the not-found default. An alignment set directly on the view wins, and the style
        // is then never consulted.
        if (textAlignment >= 0) {
            setTextAlignment(view, textAlignment);
            return;
        }

        // If the textAlignment attribute was not found directly in the view's definition,
        // we're going to check if a style attribute was set instead.
        final Context context = view.getContext();
        // The style attribute is read with a null namespace because layouts write it without the
        // android: prefix.
        final String styleAttribute = attrs.getAttributeValue(null, ATTRIBUTE_KEY_STYLE);
        if (StringUtils.isEmpty(styleAttribute)) {
            // Returning, no style definition found.
            return;
        }

        // Got a style attribute, retrieving the style's id.
        int styleId = context.getResources().getIdentifier(styleAttribute, null,
                context.getPackageName());
        // getIdentifier returns 0 when no resource matches, and the view is then left unchanged.
        if (styleId <= 0) {
            return;
        }

        // Retrieving the textAlignment attribute.
        // If the value could not be found, -1 will be returned.
        TypedArray array = context.obtainStyledAttributes(
                styleId, new int[] {android.R.attr.textAlignment});
        textAlignment = array.getInt(0, -1);
        // The array is recycled right after the single read, so no path leaves it unrecycled.
        array.recycle();

        if (textAlignment >= 0) {
            setTextAlignment(view, textAlignment);
        }
    }

}
