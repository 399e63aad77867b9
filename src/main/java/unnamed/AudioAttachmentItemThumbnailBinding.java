/*
 * Binds an audio attachment row made of a frame layout root, an inner constraint layout, a name
 * text and an included remote-section layout, all fed from one view model and the attachment item
 * it exposes. Changes on either object set dirty bits. executeBindings turns those bits into
 * updates of the name text, the inner layout's visibility, the root's long-click listener and the
 * view model passed to the included binding. It then runs the included binding's own pass. A click
 * on the root reaches the view model's onClick through the listener stub.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.workforce.R;

public class AudioAttachmentItemThumbnailBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots are mapped. The included remote-section layout sits inside view 0, and its
        // binding is placed at index 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0,
            new String[] {"eaf_attachment_item_remote_section"},
            new int[] {3},
            new int[] {R.layout.eaf_attachment_item_remote_section});
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 means the attachment item was replaced, 0x2 the view model was set or changed, 0x4
     * item field 126 changed, 0x8 item field 97 changed, and 0x10 everything was invalidated. 0x20
     * and 0x40 are only set on the local copy in executeBindings, to record which status branch
     * was taken.
     */
    private long mDirtyFlags = -1L;

    private final AttachmentItemRemoteSectionBinding mboundView0;

    private final FrameLayout mboundView01;

    private final android.support.constraint.ConstraintLayout mboundView1;

    private final TextView mboundView2;

    private final android.view.View.OnClickListener mCallback5;

    private AudioAttachmentViewModel mViewModel;

    public AudioAttachmentItemThumbnailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (AttachmentItemRemoteSectionBinding) bindings[3];
        // Making the included binding contained ties it to this binding's rebind cycle.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (FrameLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The included binding is invalidated too, so a full refresh reaches its views as well.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding runs
        // that pass at the end of executeBindings.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 143 :
                setViewModel((AudioAttachmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAttachmentFieldChange((AttachmentItem2) object, fieldId);
            case 1 :
                return onViewModelFieldChange((AudioAttachmentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onAttachmentFieldChange(AttachmentItem2 attachmentFieldChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 97: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelFieldChange(AudioAttachmentViewModel viewModelFieldChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String attachmentItemName = null;
        android.view.View.OnLongClickListener viewModelInternalLongClickListener = null;
        boolean attachmentItemStatusLOCAL = false;
        boolean attachmentItemStatusDOWNLOADED = false;
        AttachmentItem2.AttachmentStatus attachmentItemStatus = null;
        AttachmentItem2 attachmentItem = null;
        AudioAttachmentViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {



                if (viewModel != null) {
                    // read viewModel.attachmentItem
                    attachmentItem = viewModel.getAttachmentItem();
                }
            // Registering even a null item drops observation of the previous one, so only the
            // current attachment item can trigger onAttachmentFieldChange.
            updateRegistration(0, attachmentItem);


            // Mask 0x1b rereads the name when the item is replaced, the view model changes, field
            // 97 changes or everything is invalidated. A change to field 126 alone does not reread
            // it.
            if (((dirtyFlags & 0x1bL) != 0)) {

                    if (attachmentItem != null) {
                        // read viewModel.attachmentItem.name
                        attachmentItemName = attachmentItem.getName();
                    }
            }
            // Mask 0x17 covers the status path: item replaced (0x1), view model (0x2), field 126
            // (0x4) or full invalidation (0x10).
            if (((dirtyFlags & 0x17L) != 0)) {

                    if (attachmentItem != null) {
                        // read viewModel.attachmentItem.status
                        attachmentItemStatus = attachmentItem.getStatus();
                    }


                    // read viewModel.attachmentItem.status == LOCAL
                    attachmentItemStatusLOCAL = attachmentItemStatus==AttachmentItem2.AttachmentStatus.LOCAL;
                // Marks on the local flags whether the status was LOCAL (0x40) or not (0x20). The
                // DOWNLOADED comparison below runs only under 0x20, that is, only when the LOCAL
                // test failed.
                if((dirtyFlags & 0x17L) != 0) {
                    if(attachmentItemStatusLOCAL) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            // Mask 0x12 rereads the long-click listener only on view model changes or full
            // invalidation, since the listener comes from the view model and not from the
            // attachment item.
            if (((dirtyFlags & 0x12L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.internalLongClickListener
                        viewModelInternalLongClickListener = viewModel.getInternalLongClickListener();
                    }
            }
        }

        if ((dirtyFlags & 0x20L) != 0) {

                // read viewModel.attachmentItem.status == DOWNLOADED
                attachmentItemStatusDOWNLOADED = attachmentItemStatus==AttachmentItem2.AttachmentStatus.DOWNLOADED;
        }

        // Yields true for LOCAL or DOWNLOADED. Example: status DOWNLOADED makes the LOCAL test
        // false, which sets 0x20, so the DOWNLOADED test gives true and the result is true. A
        // missing item leaves status null, and the result is false.
        if ((dirtyFlags & 0x17L) != 0) {

                // read (viewModel.attachmentItem.status == LOCAL) ? true : (viewModel.attachmentItem.status == DOWNLOADED)
                attachmentItemStatusDOWNLOADED = attachmentItemStatusLOCAL ? true : attachmentItemStatusDOWNLOADED;
        }
        else {
                attachmentItemStatusDOWNLOADED = false;
        }
        // The included binding receives the same view model under the same mask as the long-click
        // listener.
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView0.setViewModel(viewModel);
            this.mboundView01.setOnLongClickListener(viewModelInternalLongClickListener);
        }
        // mCallback5 is fixed at construction, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView01.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            this.mboundView1.setVisibility(VisibilityConverters.visibleIfTrue(attachmentItemStatusDOWNLOADED));
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, attachmentItemName);
        }

        // Runs after the included binding has been given its view model above, so its pass reads
        // the current value.
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        AudioAttachmentViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // With no view model set, the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClick(callbackArg_0);
        }
    }
    public void setViewModel(AudioAttachmentViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }
    public static AudioAttachmentItemThumbnailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. Any other tag throws a RuntimeException
        // whose message includes the tag found.
        if (!"layout/eaf_audio_attachment_item_thumbnail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioAttachmentItemThumbnailBinding(bindingComponent, view);
    }

}
