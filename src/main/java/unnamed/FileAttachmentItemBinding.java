/*
 * Binds one file attachment row to a FileAttachmentViewModel and the AttachmentItem2 it holds. It
 * writes the item's name into a text view and shows or hides the content area based on the item's
 * status. It hands the view model to an included remote-section binding and wires click and
 * long-click on the root frame. Setters and change callbacks only OR bits into mDirtyFlags under a
 * lock and request a rebind. executeBindings later snapshots and clears those bits and refreshes
 * only the views whose mask overlaps them. Slot 0 observes the view model's current attachment
 * item and slot 1 observes the view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.workforce.R;

public class FileAttachmentItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits as set and masked below: 1 is the attachment item being replaced, 2 is the view model,
     * 4 and 8 are item field ids 126 and 97, and 16 is a full rebind. Bits 32 and 64 are set only
     * on the local copy inside executeBindings. The starting -1 is overwritten with 16 by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public final TextView eafAttachmentItemLocalName;
    private final FrameLayout rootFrame;
    private final AttachmentItemRemoteSectionBinding remoteSection;
    private final ConstraintLayout contentLayout;
    private FileAttachmentViewModel mViewModel;
    private final View.OnClickListener onClickCallback;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Declares one included layout under root index 0, mapped to view index 3 of 4 and
        // inflated from R.layout.eaf_attachment_item_remote_section.
        sIncludes.setIncludes(0, new String[]{"eaf_attachment_item_remote_section"}, new int[]{3}, new int[]{R.layout.eaf_attachment_item_remote_section});
        sViewsWithIds = null;
    }

    public FileAttachmentItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed slots, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        // Indices used below: 0 is the root frame, 1 the content layout, 2 the name text and 3 the
        // included remote section.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.eafAttachmentItemLocalName = (TextView)bindings[2];
        this.eafAttachmentItemLocalName.setTag(null);
        this.remoteSection = (AttachmentItemRemoteSectionBinding)bindings[3];
        this.setContainedBinding(this.remoteSection);
        this.rootFrame = (FrameLayout)bindings[0];
        this.rootFrame.setTag(null);
        this.contentLayout = (ConstraintLayout)bindings[1];
        this.contentLayout.setTag(null);
        this.setRootTag(root);
        // Source id 1 is the only click callback here, so _internalCallbackOnClick ignores the id.
        this.onClickCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 16 alone overlaps every mask in executeBindings (31,
            // 27, 23, 18, 16), so every view is refreshed.
            this.mDirtyFlags = 16L;
        }

        // The included binding is invalidated too, so a full refresh also reaches the remote
        // section.
        this.remoteSection.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included remote section counts as pending for this binding as well.
        if (this.remoteSection.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 143:
                this.setViewModel((FileAttachmentViewModel) variable);
                break;
            default:
                // Any other id returns false, telling the caller this layout has no such variable.
                variableSet = false;
                break;
        }

        return variableSet;
    }

    public void setViewModel(FileAttachmentViewModel ViewModel) {
        // Slot 1 observes the view model; its field-0 change is routed to onChangeViewModel.
        this.updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Notifies this binding's own observers with the same id that setVariable accepts.
        this.notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeAttachmentItem((AttachmentItem2)object, fieldId);
                return handled;
            case 1:
                handled = this.onChangeViewModel((FileAttachmentViewModel)object, fieldId);
                return handled;
            default:
                handled = false;
                return handled;
        }
    }

    /**
     * Field ids 0, 97 and 126 set bits 1, 8 and 4. Unknown ids return false and leave the flags
     * untouched.
     */
    private boolean onChangeAttachmentItem(AttachmentItem2 AttachmentItem, int fieldId) {
        boolean handled = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            case 97:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                break;
            case 126:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    private boolean onChangeViewModel(FileAttachmentViewModel ViewModel, int fieldId) {
        boolean handled;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    handled = true;
                    return handled;
                }
            default:
                handled = false;
                return handled;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AttachmentItem2.AttachmentStatus javaLangObjectNullAttachmentStatus = null;
        FileAttachmentViewModel viewModel = this.mViewModel;
        View.OnLongClickListener viewModelGetLongClickListener = null;
        AttachmentItem2 viewModelAttachmentItem = null;
        String viewModelAttachmentItemName = null;
        int viewModelAttachmentItemStatusLocalInt = 0;
        // Mask 31 covers every input bit, so the attachment item is fetched again on any change.
        if ((dirtyFlags & 31L) != 0L) {
            if (viewModel != null) {
                viewModelAttachmentItem = viewModel.getAttachmentItem();
            }

            // Re-points slot 0 at the item the view model holds now, so changes on a replaced item
            // keep reaching onChangeAttachmentItem.
            this.updateRegistration(0, viewModelAttachmentItem);
            // Mask 27 is 16, 8, 2 and 1. Example: dirtyFlags 8 gives 8 & 27 = 8, so the name is
            // read, while 8 & 23 = 0 skips the status.
            if ((dirtyFlags & 27L) != 0L) {
                if (viewModelAttachmentItem != null) {
                    viewModelAttachmentItemName = viewModelAttachmentItem.getName();
                }
            }

            if ((dirtyFlags & 23L) != 0L) {
                if (viewModelAttachmentItem != null) {
                    javaLangObjectNullAttachmentStatus = viewModelAttachmentItem.getStatus();
                }

                // A null view model or item leaves the status null, which counts as not LOCAL.
                viewModelAttachmentItemStatusLocalInt = javaLangObjectNullAttachmentStatus == AttachmentItem2.AttachmentStatus.LOCAL ? 1 : 0;
                if ((dirtyFlags & 23L) != 0L) {
                    // Bit 64 marks LOCAL and bit 32 marks not LOCAL, on the local copy only. Bit
                    // 32 then decides whether the DOWNLOADED comparison below is made.
                    if (viewModelAttachmentItemStatusLocalInt != 0) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }
            }

            // Mask 18 is 16 and 2, so the long-click listener is read again only when the view
            // model itself changed or on a full rebind.
            if ((dirtyFlags & 18L) != 0L) {
                if (viewModel != null) {
                    viewModelGetLongClickListener = viewModel.getInternalLongClickListener();
                }
            }
        }

        // the content is shown when the attachment is local or already downloaded
        boolean viewModelAttachmentItemStatusDownloaded = (dirtyFlags & 32L) != 0L
                ? javaLangObjectNullAttachmentStatus == AttachmentItem2.AttachmentStatus.DOWNLOADED : false;
        // Example: LOCAL sets bit 64, so the value starts false and becomes true here. DOWNLOADED
        // sets bit 32, so the comparison makes it true. A null status gives false. With no status
        // bit dirty it is forced to false but not applied, since the visibility step uses the same
        // mask 23.
        if ((dirtyFlags & 23L) != 0L) {
            if (viewModelAttachmentItemStatusLocalInt != 0) {
                viewModelAttachmentItemStatusDownloaded = true;
            }
        } else {
            viewModelAttachmentItemStatusDownloaded = false;
        }

        if ((dirtyFlags & 27L) != 0L) {
            TextViewBindingAdapter.setText(this.eafAttachmentItemLocalName, viewModelAttachmentItemName);
        }

        if ((dirtyFlags & 18L) != 0L) {
            // The included section gets the same view model object, null included.
            this.remoteSection.setViewModel(viewModel);
            this.rootFrame.setOnLongClickListener(viewModelGetLongClickListener);
        }

        // The click callback object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 16L) != 0L) {
            this.rootFrame.setOnClickListener(this.onClickCallback);
        }

        if ((dirtyFlags & 23L) != 0L) {
            this.contentLayout.setVisibility(VisibilityConverters.visibleIfTrue(viewModelAttachmentItemStatusDownloaded));
        }

        // Runs the included binding's pending work in this same pass, after its view model was set
        // above.
        executeBindingsOn(this.remoteSection);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A click before any view model is set does nothing; otherwise the clicked view is passed
        // to onClick.
        FileAttachmentViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull =
                viewModel != null;
        if (viewModelNotNull) {
            viewModel.onClick(callbackArg_0);
        }

    }

    public static FileAttachmentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag names this layout; any other tag, including null, throws.
        if (!"layout/eaf_file_attachment_item_thumbnail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FileAttachmentItemBinding(bindingComponent, view);
        }
    }
}
