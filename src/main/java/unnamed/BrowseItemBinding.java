/*
 * Binds one browse-list row layout to a BrowseItemViewModel and the BrowseItem it returns, keeping
 * the row's text, visibility and click handlers in step with observable changes. Change
 * notifications come from three sources: the view model (local field 2), the item (local field 1)
 * and a progress model (local field 0). They arrive in onFieldChange, which sets bits in
 * mDirtyFlags and returns true so the base class schedules a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose mask overlaps them. Row clicks,
 * download clicks and the cancel action of the included progress indicator come back through
 * numbered callbacks that call the current view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.workforce.R;

/**
 * Implements both callback listener interfaces so the three callback objects can route back here
 * by source id: 1 and 2 for clicks, 3 for the cancel runnable.
 */
public class BrowseItemBinding extends ViewDataBinding implements OnClickListener.Listener, android.databinding.generated.callback.Runnable.Listener {
    /**
     * Declares the single included layout: mapped view 8 hosts the progress-indicator layout,
     * whose binding is placed in slot 11.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout actions;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detailSeparator;
    public final ImageView downloaded;
    public final ImageView favoriteIndicator;
    /**
     * Menu button. It is shown only for an item that cannot be downloaded and has no progress
     * model, and it opens the popup menu supplied by the view model.
     */
    private final ImageButton mboundView10;
    /**
     * Binding of the included progress indicator. It keeps its own dirty state, so invalidation,
     * pending checks and execution are forwarded to it explicitly.
     */
    private final CancelableProgressIndicatorBinding mboundView8;
    /**
     * Download button. Its click runs callback 2, and it is shown only when the item is
     * downloadable and the view model's isDownloadable returns false.
     */
    private final ImageButton mboundView9;
    public final ImageView thumbnail;
    public final TextView title;
    /**
     * Pending-change bits, guarded by synchronized(this). Bits 1 to 1024 come from observed fields
     * and 2048 means rebind everything. Bits 4096 to 131072 are only ever added to the local copy
     * inside executeBindings, to record derived boolean results.
     */
    private long mDirtyFlags;
    private BrowseItemViewModel mViewModel;
    private final ConstraintLayout mboundView0;
    private final Runnable mCallback19;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback18;

    static {
        // Twelve slots, one per mapped index 0 to 11; slot 11 receives the included binding rather
        // than a view.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(8, new String[]{"eaf_cancelable_progress_indicator"}, new int[]{11}, new int[]{R.layout.eaf_cancelable_progress_indicator});
        sViewsWithIds = null;
    }

    public BrowseItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable local fields: progress model, item data and view model.
        super(bindingComponent, root, 3);
        // Starts with every bit set until invalidateAll narrows it to the full-rebind bit.
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.actions = (FrameLayout) bindings[8];
        this.actions.setTag(null);
        this.detail1 = (TextView) bindings[4];
        this.detail1.setTag(null);
        this.detail2 = (TextView) bindings[6];
        this.detail2.setTag(null);
        this.detailSeparator = (TextView) bindings[5];
        this.detailSeparator.setTag(null);
        this.downloaded = (ImageView) bindings[7];
        this.downloaded.setTag(null);
        this.favoriteIndicator = (ImageView) bindings[3];
        this.favoriteIndicator.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ImageButton) bindings[10];
        this.mboundView10.setTag(null);
        // Slot 11 holds the included binding, not a view; setContainedBinding links it to this
        // binding as a child.
        this.mboundView8 = (CancelableProgressIndicatorBinding) bindings[11];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (ImageButton) bindings[9];
        this.mboundView9.setTag(null);
        this.thumbnail = (ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // The ids given here are the sourceId values later seen by _internalCallbackRun and
        // _internalCallbackOnClick.
        this.mCallback19 = new android.databinding.generated.callback.Runnable(this, 3);
        this.mCallback17 = new OnClickListener(this, 1);
        this.mCallback18 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 2048 is in every mask executeBindings tests, so
            // keeping other pending bits would change nothing.
            this.mDirtyFlags = 2048;
        }
        // The included binding has its own flags, so it must be invalidated separately to be
        // redrawn too.
        this.mboundView8.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are also pending while the included progress binding has unapplied changes.
        if (this.mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        switch (variableId) {
            // 143 is the variable id this layout uses for its view model; any other id returns
            // false to tell the caller it was not consumed.
            case 143:
                setViewModel((BrowseItemViewModel) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setViewModel(BrowseItemViewModel ViewModel) {
        // Moves the change listener to the new view model as local field 2, so its property
        // changes reach onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 is in every mask except the lone 2048 one, so swapping the view model
            // refreshes all model-derived views but leaves the click listeners alone.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    /**
     * Returning true tells the base class a rebind is needed; false drops the notification.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressModel((ProgressViewModel) object, fieldId);
            case 1:
                return onChangeItemData((BrowseItem) object, fieldId);
            case 2:
                return onChangeViewModel((BrowseItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeProgressModel(ProgressViewModel ProgressModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 reaches the progress indicator (mask 2053), the canDownload
                    // computation (3207) and the menu button visibility (2183).
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 0 marks the whole item dirty through bit 2; the other ids set narrower bits. For
     * example, 131 sets bit 16, which only masks 3327 and 2070 contain, so only the title text is
     * rewritten.
     */
    private boolean onChangeItemData(BrowseItem ItemData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 41:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            case 42:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case 58:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 130:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 131:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 39 shares bit 1 with the progress model's own change, so that case re-reads and
     * re-registers the progress model. Ids 96, 59 and 44 map to bits 256, 512 and 1024, which gate
     * detail1, detail2 and the separator, and the download button.
     */
    private boolean onChangeViewModel(BrowseItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 39:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 44:
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            case 59:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            case 96:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String itemDataTitle = null;
        boolean viewModelDetail1NotNull = false;
        boolean itemDataThumbnailNotNull = false;
        boolean itemDataCanDownloadNot = false;
        Bitmap itemDataThumbnail = null;
        boolean itemDataFavorite = false;
        boolean itemDataCanDownload = false;
        ProgressViewModel viewModelProgressModel = null;
        boolean viewModelDownloadingNot = false;
        BrowseItemViewModel viewModel = this.mViewModel;
        String viewModelDetail1;
        ItemListProvider viewModelPopupMenuItems;
        boolean itemDataDownloaded;
        String viewModelDetail2;
        // 4095 covers every observed bit plus 2048; the derived bits are only added inside this
        // block.
        if ((4095 & dirtyFlags) != 0) {
            if ((2564 & dirtyFlags) != 0 && viewModel != null) {
                viewModelDetail2 = viewModel.getFileSize();
            } else {
                viewModelDetail2 = null;
            }
            if ((2820 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelDetail1 = viewModel.getDateString();
                } else {
                    viewModelDetail1 = null;
                }
                if (viewModelDetail1 != null) {
                    viewModelDetail1NotNull = true;
                } else {
                    viewModelDetail1NotNull = false;
                }
                // Records the null test as bit 8192 or 4096, so the file-size test further down
                // runs only when detail1 is present.
                if ((2820 & dirtyFlags) != 0) {
                    if (viewModelDetail1NotNull) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
            } else {
                viewModelDetail1 = null;
            }
            // The popup menu provider is re-read only when the view model is replaced or
            // everything is invalidated.
            viewModelPopupMenuItems = (2052 & dirtyFlags) != 0 && viewModel != null ? viewModel.getMenuItemProvider() : null;
            if ((2053 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelProgressModel = viewModel.getDownloadInfoViewModel();
                }
                // Registering as local field 0 moves the listener to whichever progress model the
                // view model now returns, null included.
                updateRegistration(0, viewModelProgressModel);
            } else {
                viewModelProgressModel = null;
            }
            if ((3327 & dirtyFlags) != 0) {
                BrowseItem itemData;
                if (viewModel != null) {
                    itemData = viewModel.getBrowseItem();
                } else {
                    itemData = null;
                }
                // Registers the current item as local field 1 so its property changes reach
                // onChangeItemData; a null item drops the old listener.
                updateRegistration(1, itemData);
                if ((2070 & dirtyFlags) != 0 && itemData != null) {
                    itemDataTitle = itemData.getTitle();
                }
                if ((2062 & dirtyFlags) != 0) {
                    if (itemData != null) {
                        itemDataThumbnail = itemData.getThumbnail();
                    }
                    itemDataThumbnailNotNull = itemDataThumbnail != null;
                }
                if ((2086 & dirtyFlags) != 0 && itemData != null) {
                    itemDataFavorite = itemData.isFavorite();
                }
                if ((3207 & dirtyFlags) != 0) {
                    if (itemData != null) {
                        itemDataCanDownload = itemData.isDownloadable();
                    } else {
                        itemDataCanDownload = false;
                    }
                    // Bit 131072 or 65536 records whether the item is downloadable, for the
                    // download-button test below.
                    if ((3206 & dirtyFlags) != 0) {
                        if (itemDataCanDownload) {
                            dirtyFlags |= 131072;
                        } else {
                            dirtyFlags |= 65536;
                        }
                    }
                    // Bit 32768 or 16384 records the inverse, which gates the progress-model null
                    // test for the menu button.
                    if ((2183 & dirtyFlags) != 0) {
                        if (!itemDataCanDownload) {
                            itemDataCanDownloadNot = true;
                        } else {
                            itemDataCanDownloadNot = false;
                        }
                        if ((2183 & dirtyFlags) != 0) {
                            if (itemDataCanDownloadNot) {
                                dirtyFlags |= 32768;
                            } else {
                                dirtyFlags |= 16384;
                            }
                        }
                    }
                } else {
                    itemDataCanDownload = false;
                    itemDataCanDownloadNot = false;
                }
                if ((2118 & dirtyFlags) != 0 && itemData != null) {
                    itemDataDownloaded = itemData.isDownloaded();
                } else {
                    itemDataDownloaded = false;
                }
            } else {
                itemDataDownloaded = false;
                itemDataThumbnail = null;
                itemDataCanDownloadNot = false;
                itemDataThumbnailNotNull = false;
                itemDataTitle = null;
            }
        } else {
            viewModelProgressModel = null;
            itemDataThumbnail = null;
            itemDataCanDownloadNot = false;
            itemDataThumbnailNotNull = false;
            viewModelDetail1NotNull = false;
            itemDataTitle = null;
            viewModelPopupMenuItems = null;
            itemDataDownloaded = false;
            viewModelDetail2 = null;
            viewModelDetail1 = null;
        }
        // Only reached when the item is downloadable. A null view model counts as not downloadable
        // here, giving true.
        if ((131072 & dirtyFlags) != 0) {
            viewModelDownloadingNot = viewModel != null ? !viewModel.isDownloadable() : true;
        }
        boolean viewModelDetail2NotNull;
        // Only reached when detail1 is non-null, so this file-size read decides the separator. For
        // example, a date string with a null size leaves detailSeparatorVisible false.
        if ((8192 & dirtyFlags) != 0) {
            if (viewModel != null) {
                viewModelDetail2 = viewModel.getFileSize();
            }
            viewModelDetail2NotNull = viewModelDetail2 != null;
        } else {
            viewModelDetail2NotNull = false;
        }
        boolean viewModelProgressModelNull;
        // Only reached when the item is not downloadable; the progress model is re-read and
        // re-registered here just to test it for null.
        if ((32768 & dirtyFlags) != 0) {
            if (viewModel != null) {
                viewModelProgressModel = viewModel.getDownloadInfoViewModel();
            }
            updateRegistration(0, viewModelProgressModel);
            viewModelProgressModelNull = viewModelProgressModel == null;
        } else {
            viewModelProgressModelNull = false;
        }
        // Each visibility is false when its mask is clear, but the matching setVisibility call
        // below is then skipped as well.
        boolean detailSeparatorVisible = (2820 & dirtyFlags) != 0 ? viewModelDetail1NotNull ? viewModelDetail2NotNull : false : false;
        // For example, an item that is not downloadable with a null progress model gives true; a
        // non-null progress model hides the menu button.
        boolean mboundView10Visible = (2183 & dirtyFlags) != 0 ? itemDataCanDownloadNot ? viewModelProgressModelNull : false : false;
        boolean mboundView9Visible = (3206 & dirtyFlags) != 0 ? itemDataCanDownload ? viewModelDownloadingNot : false : false;
        if ((2308 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.detail1, viewModelDetail1);
        }
        if ((2564 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.detail2, viewModelDetail2);
        }
        if ((2820 & dirtyFlags) != 0) {
            this.detailSeparator.setVisibility(VisibilityConverters.visibleIfTrue(detailSeparatorVisible));
        }
        if ((2118 & dirtyFlags) != 0) {
            this.downloaded.setVisibility(VisibilityConverters.visibleIfTrue(itemDataDownloaded));
        }
        if ((2086 & dirtyFlags) != 0) {
            this.favoriteIndicator.setVisibility(VisibilityConverters.visibleIfTrue(itemDataFavorite));
        }
        // Bit 2048 is set only by invalidateAll, so the listeners are attached once at
        // construction. They keep working after view model swaps because the callbacks read
        // mViewModel only when they fire.
        if ((2048 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback17);
            this.mboundView8.setCancelListener(this.mCallback19);
            this.mboundView9.setOnClickListener(this.mCallback18);
        }
        if ((2183 & dirtyFlags) != 0) {
            this.mboundView10.setVisibility(VisibilityConverters.visibleIfTrue(mboundView10Visible));
        }
        if ((2052 & dirtyFlags) != 0) {
            // The menu button opens a popup built from the view model's item provider, which may
            // be null.
            ViewAdapters.setPopupMenuOnClick(this.mboundView10, viewModelPopupMenuItems);
        }
        if ((2053 & dirtyFlags) != 0) {
            this.mboundView8.setViewModel(viewModelProgressModel);
        }
        if ((3206 & dirtyFlags) != 0) {
            this.mboundView9.setVisibility(VisibilityConverters.visibleIfTrue(mboundView9Visible));
        }
        if ((2062 & dirtyFlags) != 0) {
            ImageLoadingBindingAdapter.setImageBitmapValue(this.thumbnail, itemDataThumbnail);
            this.thumbnail.setVisibility(VisibilityConverters.visibleIfTrue(itemDataThumbnailNotNull));
        }
        if ((2070 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.title, itemDataTitle);
        }
        // Applies the included binding's pending updates after this pass has handed it the
        // progress model.
        executeBindingsOn(this.mboundView8);
    }

    /**
     * Only callback 3 is a Runnable, so sourceId is not checked; without a view model the cancel
     * does nothing.
     */
    public final void _internalCallbackRun(int sourceId) {
        BrowseItemViewModel ViewModel = this.mViewModel;
        boolean viewModelNotNull = ViewModel != null;
        if (viewModelNotNull) {
            ViewModel.removeItem();
        }
    }

    /**
     * Id 1 is the row root click and id 2 the download button; with no view model set, neither
     * click does anything.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelNotNull = true;
        BrowseItemViewModel ViewModel;
        switch (sourceId) {
            case 1:
                ViewModel = this.mViewModel;
                if (ViewModel == null) {
                    viewModelNotNull = false;
                }
                if (viewModelNotNull) {
                    ViewModel.onInfoClick();
                    return;
                }
                return;
            case 2:
                ViewModel = this.mViewModel;
                if (ViewModel == null) {
                    viewModelNotNull = false;
                }
                if (viewModelNotNull) {
                    ViewModel.download();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker string; any other tag, null included,
     * makes equals false and throws.
     */
    public static BrowseItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/eaf_browse_item_view_model_0".equals(view.getTag())) {
            return new BrowseItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
