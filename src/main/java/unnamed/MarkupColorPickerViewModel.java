/*
 * Holds the list of color items a picker shows, exposed to data binding, along with a dispatcher
 * field for color selection events; it passes zero to the base constructor.
 */
package unnamed;

import android.databinding.Bindable;

import java.util.List;

/**
 * Drives the markup color picker view.
 */
public class MarkupColorPickerViewModel extends BaseViewModel {

    @SuppressWarnings("unused")
    private static final String TAG = MarkupColorPickerViewModel.class.getSimpleName();

    private List<MarkupColorViewModel> mColors;
    private EventDispatcher<MarkupColorViewModel> mColorSelectedEvent;

    @Bindable
    public List<MarkupColorViewModel> getColors() {
        return mColors;
    }

    protected MarkupColorPickerViewModel() {
        super(0);
    }
}
