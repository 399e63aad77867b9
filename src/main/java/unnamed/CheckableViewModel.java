/*
 * Holds a title and a checked flag for data binding. Only the checked flag has a setter, and it
 * reports each change under BindingKeys.checked.
 */
package unnamed;

import android.databinding.Bindable;

public class CheckableViewModel extends BaseViewModel {
    private static final String TAG = CheckableViewModel.class.getSimpleName();

    private String mTitle;
    private boolean mChecked;

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    @Bindable
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // The old value is captured before the field is overwritten, so setIfChanged receives the
        // prior value alongside the new one.
        Boolean oldValue = mChecked;
        mChecked = checked;
        setIfChanged(oldValue, checked, BindingKeys.checked);
    }

    protected CheckableViewModel() {
        super(0);
    }
}
