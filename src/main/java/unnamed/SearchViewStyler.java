/*
 * Restyles the internal children of a framework SearchView, which it finds at runtime by resolving
 * android:id names such as search_plate and search_src_text. It also sets one private TextView
 * field through reflection. Each lookup swallows exceptions and returns null when it fails, so the
 * styling calls quietly do nothing when a child can't be found. The plate tint follows focus after
 * setPlateColors returns because that method installs a focus listener on the SearchView.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Convenience functions for styling a {@link SearchView}
 */
public class SearchViewStyler
{
    /**
     * Resolves both colour resource IDs to colour ints and passes them to setPlateColors.
     */
    public static void setColorResources(@NonNull SearchView searchView, @ColorRes int activeColorId,
            @ColorRes int inactiveColorId)
    {
        Context context = searchView.getContext();
        setPlateColors(searchView, context.getResources().getColor(activeColorId),
                context.getResources().getColor(inactiveColorId));
    }

    public static void setPlateColors(@NonNull SearchView searchView, @ColorInt final int activeColorId,
            @ColorInt final int inactiveColorId)
    {
        final View searchPlateView = findSearchPlate(searchView);

        // Without a plate, nothing is tinted and no focus listener is installed.
        if (searchPlateView != null)
        {
            // The plate starts in the inactive colour, and the listener below switches it on each
            // focus change.
            tintBackground(searchPlateView, inactiveColorId);

            // This is the SearchView's single query-text focus listener, so it replaces any
            // listener set earlier, including one from a previous call here.
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        tintBackground(searchPlateView, activeColorId);
                    }
                    else
                    {
                        tintBackground(searchPlateView, inactiveColorId);
                    }
                }
            });
        }
    }

    /**
     * Unlike setPlateColors, these arguments are resource IDs, which are resolved here to colour
     * ints.
     */
    public static void setTextColors(@NonNull SearchView searchView, @ColorRes int textColorId,
            @ColorRes int hintColorId)
    {
        Context context = searchView.getContext();
        EditText editText = getSearchEditText(searchView);

        if (editText != null)
        {
            editText.setTextColor(context.getResources().getColor(textColorId));
            editText.setHintTextColor(context.getResources().getColor(hintColorId));
        }
    }

    public static void setCursorDrawable(@NonNull SearchView searchView, @DrawableRes int cursorDrawableResourceId)
    {
        try
        {
            EditText editText = getSearchEditText(searchView);
            // Reads a private TextView field by name; if the field does not exist, the exception
            // is swallowed and the cursor stays unchanged.
            Field cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(editText, cursorDrawableResourceId);
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }
    }

    public static void hideMagnifyIcon(@NonNull SearchView searchView)
    {
        try
        {
            View magIcon = findMagIcon(searchView);
            if (magIcon != null)
            {
                // Zero-by-zero LinearLayout params collapse the icon so it takes up no space.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                magIcon.setLayoutParams(params);
            }
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }
    }

    public static void hideCloseButton(@NonNull SearchView searchView)
    {
        try
        {
            View closeButton = findCloseButton(searchView);
            if (closeButton != null)
            {
                // The button keeps its existing params with both sizes set to 0; setting them back
                // makes the layout change take effect.
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.height = 0;
                params.width = 0;
                closeButton.setLayoutParams(params);
            }
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }
    }

    /**
     * Returns the search edit view.
     * This is an undocumented view so subject to change.
     */
    public static EditText getSearchEditText(SearchView searchView)
    {
        EditText editText = null;

        try
        {
            View searchPlate = findSearchPlate(searchView);
            if (searchPlate != null)
            {
                // The identifier is resolved from its fully qualified "android:id/..." name, so
                // the type and package arguments are null. The edit text is searched for inside
                // the plate, not across the whole SearchView.
                editText = (EditText) searchPlate.findViewById(searchPlate.getContext().getResources().getIdentifier
                        ("android:id/search_src_text", null, null));
            }
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }

        return editText;
    }

    /**
     * Returns the QueryPlate.
     * This is an undocumented view so subject to change.
     */
    private static View findSearchPlate(SearchView searchView)
    {
        View plate = null;

        try
        {
            plate = searchView.findViewById(searchView.getContext().getResources().getIdentifier
                    ("android:id/search_plate", null, null));
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }

        return plate;
    }

    /**
     * Like findSearchPlate, the magnify icon and close button finders return null when the lookup
     * or cast fails.
     */
    private static ImageView findMagIcon(SearchView searchView)
    {
        ImageView magIcon = null;

        try
        {
            magIcon = (ImageView) searchView
                    .findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon",
                            null, null));
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }

        return magIcon;
    }

    private static ImageView findCloseButton(SearchView searchView)
    {
        ImageView closeButton = null;

        try
        {
            closeButton = (ImageView) searchView.findViewById(searchView.getContext().getResources()
                    .getIdentifier("android:id/search_close_btn", null, null));
        }
        catch (Exception e)
        {
            // Oh well, we tried
        }

        return closeButton;
    }

    private static void tintBackground(View view, @ColorInt int color)
    {
        // SRC_ATOP draws the colour only over the background's non-transparent pixels, which keeps
        // the background's shape.
        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
