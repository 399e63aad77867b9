package unnamed;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

/**
 * Defines element accessory-related binding adapters that provide UI support for data binding.
 * <p>
 * Data binding adapters are very similar to binding methods defined in a {@link BaseViewModel},
 * however these binding adapters are a convenient way to expose binding methods that
 * can operate on any viewmodel. For example, defining methods that can configure a particular widget
 * for various different viewmodel types. This pattern is especially useful when a reusable layout is
 * applied to multiple different viewmodels.
 */
public class ElementAccessoryBindings {
    /**
     * Binding method that sets the drawable to the background of the specified button according
     * to the provided {@code accessory}. If the specified accessory has no drawable,
     * the button is collapsed. If the drawable is not null, the button is made visible
     * and the drawable is set as the background of the {@link Button}.
     *
     * @param button    the button to bind the accessory drawable to
     * @param accessory the accessory to get the drawable from
     */
    @BindingAdapter("bind:elementAccessory")
    public static void bindElementAccessory(Button button, ElementAccessory accessory) {
        // A null accessory and an accessory without a drawable both collapse the button.
        Drawable drawable = accessory != null ? accessory.getDrawable() : null;
        if (drawable == null) {
            // GONE means the button also takes no space in the layout.
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            // The accessory drawable replaces the button's whole background.
            button.setBackground(drawable);
        }
    }
}
