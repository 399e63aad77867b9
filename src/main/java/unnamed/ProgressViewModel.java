/*
 * Bindable progress state: an indeterminate flag and an integer progress. It starts determinate at
 * 0.
 */
package unnamed;

import android.databinding.Bindable;

public class ProgressViewModel extends ObservableHelper {
    private boolean mIndeterminate = false;
    private int mProgress = 0;

    @Bindable
    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        // The old value is boxed before overwriting so setIfChanged gets both values under
        // BindingKeys.indeterminate.
        Boolean oldValue = mIndeterminate;
        mIndeterminate = indeterminate;
        setIfChanged(oldValue, indeterminate, BindingKeys.indeterminate);
    }

    @Bindable
    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        Integer oldValue = mProgress;
        mProgress = progress;
        // Changes are reported under BindingKeys.downloadedProgress, so bindings must watch that
        // key for this property.
        setIfChanged(oldValue, progress, BindingKeys.downloadedProgress);
    }
}
