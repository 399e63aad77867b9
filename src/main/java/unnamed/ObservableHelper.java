/*
 * Fires a data-binding property change only when the values differ (null-safe); callers still
 * store the new value themselves.
 */
package unnamed;

import android.databinding.BaseObservable;

import com.google.common.base.Objects;

public class ObservableHelper extends BaseObservable {

    public boolean setIfChanged( Object oldValue, Object newValue, int bindingVar ) {

        boolean changed = false;

        if (!Objects.equal(oldValue, newValue)) {
            notifyPropertyChanged(bindingVar);
            changed = true;
        }

        return changed;
    }

}
