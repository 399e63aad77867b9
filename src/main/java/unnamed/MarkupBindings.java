/*
 * Data binding adapters that apply a MarkupColor to views: recoloring a view's background shape,
 * tinting an image button, and giving a color picker RecyclerView a grid layout. Both background
 * adapters share one attribute name, and the FrameLayout overload simply delegates to the View
 * version.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Custom binding adapters for markup elements.
 */
public class MarkupBindings {

    @SuppressWarnings("unused")
    private static final String TAG = MarkupBindings.class.getSimpleName();

    // Cannot be instantiated
    private MarkupBindings() {}

    @BindingAdapter("bind:markupColorBackground")
    public static void bindMarkupBackground(View view, MarkupColor color) {
        // mutate() gives this view its own drawable state, so recoloring it does not change other
        // views that share the same background resource; only GradientDrawable backgrounds get the
        // fill color, and any other kind is left as is.
        Drawable background = view.getBackground().mutate();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color.getFillColor(view.getContext()));
        }
    }

    @BindingAdapter("bind:markupColorBackground")
    public static void bindMarkupFrameBackground(FrameLayout view, MarkupColor color) {
        bindMarkupBackground((View) view, color);
    }

    @BindingAdapter("bind:markupColorTint")
    public static void bindMarkupTint(ImageButton view, MarkupColor color) {
        // A null color clears the filter so the button shows its icon untinted.
        if (color != null) {
            view.setColorFilter(color.getFillColor(view.getContext()));
        } else {
            view.setColorFilter(null);
        }
    }

    @BindingAdapter("bind:markupColorPickerRecyclerViewLayoutManager")
    public static void bindColorPickerLayoutManager(RecyclerView view, MarkupColorPickerViewModel viewModel) {
        // Colors are laid out three per row; the view model argument only triggers the binding and
        // none of its values are read.
        view.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
    }
}
