/*
 * Abstract base for the thumbnail bindings: it holds the bound thumbnail view and the shared
 * basemap view model field. Subclasses implement setViewModel to store and observe that view
 * model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

abstract public class ThumbnailLayoutBinding extends ViewDataBinding {

    public final View thumbnail;

    protected BasemapItemViewModel mViewModel;

    protected ThumbnailLayoutBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, View thumbnail) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
    }

    abstract public void setViewModel(BasemapItemViewModel ViewModel);

}
