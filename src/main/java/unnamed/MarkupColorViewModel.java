/*
 * Pairs one MarkupColor with a selection flag for a single picker item. Changing the flag notifies
 * under the selected key, so bound views can update the highlight without a full rebind.
 */
package unnamed;

import android.databinding.Bindable;

/**
 * Drives the markup color selection item view.
 */
public class MarkupColorViewModel extends BaseViewModel {

    @SuppressWarnings("unused")
    private static final String TAG = MarkupColorViewModel.class.getSimpleName();

    private MarkupColor mColor;
    private boolean mSelected;

    @Bindable
    public MarkupColor getColor() {
        return mColor;
    }

    @Bindable
    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        // Notifying after the assignment means bound views read the new value when they refresh.
        notifyPropertyChanged(BindingKeys.selected);
    }

    protected MarkupColorViewModel() {
        super(0);
    }
}
