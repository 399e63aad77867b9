/*
 * Models a drawer screen with a content model, a drawer model and an open flag for data binding.
 * The toolbar is taken from the content model rather than stored separately.
 */
package unnamed;

import android.databinding.Bindable;

public class DrawerViewModel extends BaseViewModel {
    private boolean mDrawerOpen;
    private BaseViewModel mContent;
    private BaseViewModel mDrawer;

    @Bindable
    public BaseViewModel getContent() {
        return mContent;
    }

    @Bindable
    public BaseViewModel getDrawer() {
        return mDrawer;
    }

    /**
     * Returns null unless the content implements HasToolbarViewModel, so content without a toolbar
     * simply yields no toolbar.
     */
    @Bindable
    public ToolbarViewModel getToolbar() {
        return mContent instanceof HasToolbarViewModel ? ((HasToolbarViewModel)mContent).getToolbarViewModel() : null;
    }

    @Bindable
    public boolean isDrawerOpen() {
        return mDrawerOpen;
    }

    public void setDrawerOpen(boolean drawerOpen) {
        // Boxes the old flag before overwriting it so setIfChanged gets both values under
        // BindingKeys.drawerOpen.
        Boolean oldValue = mDrawerOpen;
        mDrawerOpen = drawerOpen;
        setIfChanged(oldValue, drawerOpen, BindingKeys.drawerOpen);
    }

    protected DrawerViewModel() {
        super(0);
    }
}
