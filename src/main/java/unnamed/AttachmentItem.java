/*
 * Shows one attachment of a feature as a selectable recycler row. The constructor asks
 * AttachmentCache whether the attachment is already downloaded and sets the starting download
 * state from that. bindViewHolder passes the feature, attachment and stored state to an
 * AttachmentView and sends that view's callbacks on to the item's AttachmentListener and to the
 * click listeners registered through SelectableItem. animateRemoval plays the RemovableView
 * removal animation and then runs the caller's Runnable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.appframework.R;
import com.esri.appframework.views.AttachmentView;
import com.esri.appframework.views.RemovableView;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

/**
 * A recycler item that represents a single attachment on a feature
 */
public class AttachmentItem extends SelectableItem implements AnimatedRemovalCallback {

  /**
   * May be null; every relay in bindViewHolder checks it before calling.
   */
  private AttachmentListener mListener;

  public interface AttachmentListener {
    void onAttachmentRemoved(AttachmentItem item);
    void onAttachmentSelected(AttachmentItem item);
  }

  /**
   * Together with mAttachment, this decides equality in equals.
   */
  @NonNull private final ArcGISFeature mFeature;
  @NonNull private Attachment mAttachment;
  /**
   * Kept on the item, not the view, so it survives view holder recycling; each bind passes it to
   * the AttachmentView again.
   */
  private AttachmentView.DownloadState mDownloadState;

  public AttachmentItem(@NonNull ArcGISFeature feature, @NonNull Attachment attachment) {
    mFeature = feature;
    mAttachment = attachment;
    // The cache is checked only here, so a download finished later changes the row only after
    // setDownloadState and a rebind.
    if (AttachmentCache.getInstance().isDownloaded(feature, attachment)) {
      mDownloadState = AttachmentView.DownloadState.DOWNLOADED;
    } else {
      mDownloadState = AttachmentView.DownloadState.NOT_DOWNLOADED;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact class must match, so an instance of a subclass is never equal to a plain
    // AttachmentItem.
    if (o == null || getClass() != o.getClass()) return false;

    AttachmentItem that = (AttachmentItem) o;

    // Two items are equal when PairUtil.areEqual matches their (feature, attachment) pairs.
    return PairUtil.areEqual(Pair.create(mFeature, mAttachment),
        Pair.create(that.mFeature, that.mAttachment)
    );

  }

  @Override
  public int getLayoutResId() {
    // SelectableItem also uses this id as the view type, so every attachment row shares one view
    // type.
    return R.layout.eaf_attachment_recycler_item;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return new AttachmentViewHolder(view);
  }

  @Override
  public void bindViewHolder(final RecyclerView.ViewHolder viewHolder) {
    // record the position and the selection state without setting an item click listener
    bindSelection(viewHolder);

    // The cast relies on the holder having been made by createViewHolder below.
    AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
    // A recycled holder may still show the removed state left by an earlier removal animation, so
    // it is cleared before binding.
    holder.mRemovableView.resetRemovalState();
    holder.mAttachmentView.setAttachment(mFeature, mAttachment, mDownloadState);
    // A new listener is set on every bind and captures this item, so a recycled view reports to
    // the item it is bound to now.
    holder.mAttachmentView.setListener(new AttachmentView.AttachmentListener() {
      @Override
      public void onAttachmentClicked(AttachmentView view, Attachment attachment, ArcGISFeature feature) {
        // Runs the listeners added through bindClickListener with the row's itemView.
        notifyClick(viewHolder);
        if (mListener != null) {
          mListener.onAttachmentRemoved(AttachmentItem.this);
        }
      }

      @Override
      public void onCancelClicked(AttachmentView view, Attachment attachment, ArcGISFeature feature) {
        if (mListener != null) {
          mListener.onAttachmentSelected(AttachmentItem.this);
        }
      }
    });
  }

  /**
   * The Runnable is invoked from both the end and the cancel callbacks, and a null Runnable is
   * skipped.
   */
  @Override
  public void animateRemoval(final RecyclerView.ViewHolder vh, final Runnable run) {

    AttachmentViewHolder holder = (AttachmentViewHolder) vh;
    holder.mRemovableView.setRemovalText(R.string.eaf_removed_attachment);
    holder.mRemovableView.startRemoval(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        if (run != null) {
          run.run();
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (run != null) {
          run.run();
        }
      }
    });
  }

  public void setListener(AttachmentListener listener) {
    mListener = listener;
  }

  public void setDownloadState(AttachmentView.DownloadState downloadState) {
    mDownloadState = downloadState;
  }

  public AttachmentView.DownloadState getDownloadState() {
    return mDownloadState;
  }

  @NonNull
  public ArcGISFeature getFeature() {
    return mFeature;
  }

  @NonNull
  public Attachment getAttachment() {
    return mAttachment;
  }

  /**
   * Does the position and selection steps of SelectableItem.bindViewHolder but sets no itemView
   * click listener, so clicks arrive only through AttachmentView.
   */
  private void bindSelection(RecyclerView.ViewHolder vh) {
    recordPosition(vh);
    vh.itemView.setSelected(isSelected());
  }

  static class AttachmentViewHolder extends RecyclerView.ViewHolder {

    @NonNull private final RemovableView mRemovableView;
    @NonNull private final AttachmentView mAttachmentView;

    public AttachmentViewHolder(View itemView) {
      super(itemView);

      // Both ids must exist in eaf_attachment_recycler_item, or the fields are null.
      mRemovableView = (RemovableView) itemView.findViewById(R.id.eaf_attachment_removableView);
      mAttachmentView = (AttachmentView) itemView.findViewById(R.id.eaf_attachment_recycler_item_AttachmentView);
    }
  }

}
