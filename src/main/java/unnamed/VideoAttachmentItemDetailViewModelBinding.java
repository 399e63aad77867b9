/*
 * Binds a video attachment layout to a VideoAttachmentViewModel: a RelativeLayout holding a
 * VideoView, a preview ImageView and a play/pause ImageView. Model property callbacks arrive
 * through slot 0 and set one bit each in mDirtyFlags. executeBindings reads the flagged getters
 * and pushes values through VideoViewBindings, ImageLoadingBindingAdapter, ColorBindings and the
 * platform ImageViewBindingAdapter. All four views share one click path: the OnClickListener
 * wrappers call _internalCallbackOnClick with an id from 1 to 4, which forwards the clicked view
 * to the model's onClick. The constructor creates the listeners before invalidateAll so that the
 * first pass can attach them.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.esri.workforce.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class VideoAttachmentItemDetailViewModelBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout container;
    private final VideoView videoView;
    private final ImageView previewImageView;
    private final ImageView playPauseButton;
    // variables
    private VideoAttachmentViewModel mViewModel;
    // listeners
    private final View.OnClickListener rootClickListener;
    private final View.OnClickListener videoClickListener;
    private final View.OnClickListener previewClickListener;
    private final View.OnClickListener playPauseClickListener;

    /**
     * Bits: 0x1 view model, 0x2 video uri, 0x4 playing, 0x8 preview visibility, 0x10 preview
     * bitmap, 0x20 controls visibility, 0x40 invalidate-all. invalidateAll replaces the initial -1
     * with 0x40.
     */
    private long mDirtyFlags = -1L;

    public VideoAttachmentItemDetailViewModelBinding(DataBindingComponent bindingComponent, View root) {
        super( bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.videoView = (VideoView) bindings[1];
        this.videoView.setTag(null);
        this.previewImageView = (ImageView) bindings[2];
        this.previewImageView.setTag(null);
        this.playPauseButton = (ImageView) bindings[3];
        this.playPauseButton.setTag(null);
        setRootTag(root);
        // listeners
        this.playPauseClickListener = new OnClickListener(this, 4);
        this.videoClickListener = new OnClickListener(this, 2);
        this.previewClickListener = new OnClickListener(this, 3);
        this.rootClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
                // view model variable id
                case 143 :
                    setViewModel((VideoAttachmentViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setViewModel(VideoAttachmentViewModel ViewModel) {
        // Registering slot 0 sends this model's property changes to onViewModelChanged; bit 0x1 is
        // in every read mask, so a new model refreshes every value read from it.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(143);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((VideoAttachmentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(VideoAttachmentViewModel ViewModel, int fieldId) {
        // Each recognised property id sets just its own bit, so the next pass touches only the
        // views fed by that property. For example, playing state (105) sets 0x4, which of the
        // setter masks matches only 0x45, rebinding playback and the play/pause icon. Unknown ids
        // return false.
        switch (fieldId) {
            // any property changed
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            // play/pause button visibility
            case 23 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
            // preview bitmap
            case 63 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
            // playing state
            case 105 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
            // preview visibility
            case 121 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
            // video uri
            case 140 :
                {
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
        // Snapshot and clear under the lock, so a property change during this pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Function0<Unit> onVideoComplete = null;
        Uri videoUri = null;
        Bitmap previewBitmap = null;
        boolean playPauseVisible = false;
        VideoAttachmentViewModel viewModel = mViewModel;
        boolean previewVisible = false;
        boolean videoPlaying;
        Function0<Unit> onInitialVideoStart;
        Drawable playPauseDrawable;
        boolean videoVisible;

        // each mask combines the view model bit (0x1) with the bits of the properties it reads
        if ((dirtyFlags & 0x7fL) != 0) {
            // The uri and the initial start listener are read together because bindVideoUri
            // receives both; either a new uri (0x2) or a new model refreshes the pair.
            if ((dirtyFlags & 0x43L) != 0 && viewModel != null) {
                onInitialVideoStart = viewModel.getInitialStartListener();
                videoUri = viewModel.getUri();
            } else {
                onInitialVideoStart = null;
                videoUri = null;
            }
            // The completion listener has no property bit of its own, so it is re-read only on a
            // new model or invalidate-all (mask 0x41).
            if ((dirtyFlags & 0x41L) != 0 && viewModel != null) {
                onVideoComplete = viewModel.getVideoPlaybackCompleteListener();
            }
            if ((dirtyFlags & 0x51L) != 0 && viewModel != null) {
                previewBitmap = viewModel.getFirstFrameThumbnail();
            } else {
                previewBitmap = null;
            }
            // Without a model, videoPlaying falls back to false; that selects the play arrow
            // drawable and is what bindVideoPlay receives.
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    videoPlaying = viewModel.getPlaying();
                } else {
                    videoPlaying = false;
                }
                // These extra bits are set only on the local copy and record which drawable branch
                // was taken; mDirtyFlags is not touched.
                if ((dirtyFlags & 0x45L) != 0) {
                    if (videoPlaying) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: getPlaying true gives the pause icon and false gives the play arrow;
                // both are resolved against playPauseButton.
                playPauseDrawable = videoPlaying ? getDrawableFromResource(playPauseButton, R.drawable.eaf_pause_white_24dp)
                        : getDrawableFromResource(playPauseButton, R.drawable.eaf_play_arrow_white_24dp);
            } else {
                videoPlaying = false;
                playPauseDrawable = null;
            }
            if ((dirtyFlags & 0x61L) != 0 && viewModel != null) {
                playPauseVisible = viewModel.getControlsVisible();
            }
            // The video and preview views get opposite visibility. getShowPreviewFrame true shows
            // the preview and hides the video; with no model, previewVisible stays false, so the
            // video is shown.
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    previewVisible = viewModel.getShowPreviewFrame();
                }
                videoVisible = !previewVisible;
            } else {
                previewVisible = false;
                videoVisible = false;
            }
        } else {
            playPauseDrawable = null;
            previewVisible = false;
            playPauseVisible = false;
            videoPlaying = false;
            videoVisible = false;
            onInitialVideoStart = null;
            onVideoComplete = null;
        }
        // Click listeners are attached only on invalidate-all; a new model needs no rewiring
        // because the click handler reads mViewModel when the click happens.
        if ((dirtyFlags & 0x40L) != 0) {
            this.container.setOnClickListener(this.rootClickListener);
            this.videoView.setOnClickListener(this.videoClickListener);
            this.previewImageView.setOnClickListener(this.previewClickListener);
            this.playPauseButton.setOnClickListener(this.playPauseClickListener);
        }
        // Playback state and the play/pause icon are updated together under 0x45, so the icon
        // keeps matching what was sent to bindVideoPlay.
        if ((dirtyFlags & 0x45L) != 0) {
            VideoViewBindings.bindVideoPlay(this.videoView, videoPlaying);
            ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playPauseDrawable);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            VideoViewBindings.bindVideoCompleteListener(this.videoView, onVideoComplete);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.videoView.setVisibility(VisibilityConverters.visibleIfTrue(videoVisible));
            this.previewImageView.setVisibility(VisibilityConverters.visibleIfTrue(previewVisible));
        }
        if ((dirtyFlags & 0x43L) != 0) {
            VideoViewBindings.bindVideoUri(this.videoView, videoUri, onInitialVideoStart);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            ImageLoadingBindingAdapter.setImageBitmapValue(this.previewImageView, previewBitmap);
        }
        // Controls visibility goes through ColorBindings.setAnimatedVisibility rather than
        // setVisibility, driven by the controls-visible property (0x20) or a new model.
        if ((dirtyFlags & 0x61L) != 0) {
            ColorBindings.setAnimatedVisibility(this.playPauseButton, VisibilityConverters.visibleIfTrue(playPauseVisible), 500);
        }
    }

    /**
     * Invoked by the OnClickListener wrappers with their source id. Each of the four ids does the
     * same thing: it forwards the clicked view to the current model's onClick, and a click while
     * no model is set is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        VideoAttachmentViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static VideoAttachmentItemDetailViewModelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag string is accepted; otherwise a
        // RuntimeException reports the tag that was found.
        if (!"layout/eaf_video_attachment_item_detail_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new VideoAttachmentItemDetailViewModelBinding(bindingComponent, view);
    }


}
