/*
 * Shows a feature's attachments as rows in a BaseItemAdapter and routes row events to a listener.
 * setAttachments builds a new adapter of AttachmentItems when the feature changes; for the same
 * feature it diffs against the current items, adding new ones and removing stale ones, with an
 * animation where the item supports it. AttachmentActionHandler is a listener that opens
 * downloaded attachments, downloads the others through the shared AttachmentCache and cancels
 * downloads. Every state change goes through updateItemState, which stores the new state on the
 * item and refreshes that row on the UI thread.
 */
package com.esri.appframework.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Toast;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AnimatedRemovalCallback;
import unnamed.AttachmentCache;
import unnamed.AttachmentItem;
import unnamed.BaseItemAdapter;
import unnamed.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.ErrorDialogs;
import unnamed.FutureCallbackAdapter;
import unnamed.IntentUtils;
import unnamed.LoadCallback;
import unnamed.Preconditions;
import unnamed.RecyclerItem;

/**
 * A RecyclerView that can display all attachments for a given ArcGISFeature.
 */
public class AttachmentsRecyclerView extends RecyclerView {

  public interface AttachmentItemListener {
    void onItemClicked(BaseItemAdapter adapter, AttachmentItem item);

    void onItemCancelled(BaseItemAdapter adapter, AttachmentItem item);
  }

  private Collection<Attachment> mAttachments;
  private ArcGISFeature mFeature;
  private AttachmentItemListener mListener;

  /**
   * Keeps the activity for intents, toasts and strings, and the view group that hosts the retry
   * snackbar.
   */
  public static class AttachmentActionHandler implements AttachmentItemListener {

    private final Activity mActivity;
    private ViewGroup mSnackbarRoot;

    public AttachmentActionHandler(Activity activity, ViewGroup snackbarRoot) {
      mActivity = activity;
      mSnackbarRoot = snackbarRoot;
    }

    @Override
    public void onItemClicked(BaseItemAdapter adapter, AttachmentItem item) {
      // Only DOWNLOADED and NOT_DOWNLOADED act; a click while downloading or after a failure does
      // nothing here, because a failed item is retried or reset from the snackbar instead.
      switch (item.getDownloadState()) {
        case DOWNLOADED:
          openAttachment(adapter, item);
          break;
        case NOT_DOWNLOADED:
          downloadAttachment(adapter, item);
          break;
      }
    }

    @Override
    public void onItemCancelled(BaseItemAdapter adapter, AttachmentItem item) {
      AttachmentCache.getInstance().cancel(item.getFeature(), item.getAttachment());
    }

    private void openAttachment(BaseItemAdapter adapter, AttachmentItem item) {
      Intent intent = IntentUtils
          .createViewAttachmentIntent(mActivity, item.getFeature(), item.getAttachment());
      if (intent == null) {
        // No intent could be created for the file; mark it as not downloaded
        updateItemState(adapter, item, AttachmentView.DownloadState.NOT_DOWNLOADED);
      } else {
        try {
          mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast
              .makeText(mActivity, mActivity.getString(R.string.eaf_no_application_for_file_type), Toast.LENGTH_LONG)
              .show();
        }
      }
    }

    private void downloadAttachment(final BaseItemAdapter adapter, final AttachmentItem recyclerItem) {
      final ArcGISFeature feature = recyclerItem.getFeature();
      final Attachment attachment = recyclerItem.getAttachment();

      // The callback moves the item to DOWNLOADING when loading starts, then to DOWNLOADED,
      // FAILED_TO_DOWNLOAD, or back to NOT_DOWNLOADED on cancel; the stream itself is not read
      // here.
      AttachmentCache.getInstance().download(feature, attachment,
          new FutureCallbackAdapter<InputStream>() {

            @Override
            public void onSuccess(InputStream inputStream) {
              onDownloadComplete(inputStream);
            }

            @Override
            public void onLoadStart() {
              updateItemState(adapter, recyclerItem, AttachmentView.DownloadState.DOWNLOADING);
            }

            public void onDownloadComplete(InputStream inputStream) {
              updateItemState(adapter, recyclerItem, AttachmentView.DownloadState.DOWNLOADED);
            }

            @Override
            public void onFailure(Throwable t) {
              updateItemState(adapter, recyclerItem, AttachmentView.DownloadState.FAILED_TO_DOWNLOAD);
              // The snackbar offers retry, which restarts the download with this same callback so
              // the states keep updating, or skip, which resets the item to NOT_DOWNLOADED so a
              // later click downloads it again.
              ErrorDialogs.showSnackbar(mActivity, mActivity.getString(R.string.eaf_attachment_download_failed),
                  mSnackbarRoot, new ErrorDialogs.ActionCallback() {
                    @Override
                    public void onRetry() {
                      AttachmentCache.getInstance().download(feature, attachment, self());
                    }

                    @Override
                    public void onSkip() {
                      updateItemState(adapter, recyclerItem, AttachmentView.DownloadState.NOT_DOWNLOADED);
                    }
                  });
            }

            @Override
            public void onCancelled() {
              updateItemState(adapter, recyclerItem, AttachmentView.DownloadState.NOT_DOWNLOADED);
            }

            // Lets the retry callback reuse this download callback
            private LoadCallback<InputStream> self() {
              return this;
            }
          });
    }
  }

  /**
   * The state is written on the calling thread, while the adapter notification is handed to
   * DeviceUtils.runOnUiThread. The row is found by identity, not equality, and only the first
   * match is refreshed; an item no longer in the adapter is skipped without notice.
   */
  private static void updateItemState(final BaseItemAdapter adapter, final AttachmentItem attachmentRecyclerItem,
      AttachmentView.DownloadState downloadState) {
    attachmentRecyclerItem.setDownloadState(downloadState);
    DeviceUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        List<RecyclerItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
          if (attachmentRecyclerItem == items.get(i)) {
            adapter.notifyItemChanged(i);
            break;
          }
        }
      }
    });
  }

  public AttachmentsRecyclerView(Context context) {
    super(context);
  }

  public AttachmentsRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AttachmentsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public BaseItemAdapter getAdapter() {
    return (BaseItemAdapter) super.getAdapter();
  }

  public void setListener(AttachmentItemListener listener) {
    mListener = listener;
  }

  /**
   * Preconditions.equal on the old and new feature decides between reuse and rebuild: for the same
   * feature the current adapter and its rows are kept and only the differences applied, while a
   * different feature gets a brand-new adapter.
   */
  public void setAttachments(ArcGISFeature feature, Collection<Attachment> attachments) {
    ArcGISFeature previousFeature = mFeature;
    mFeature = feature;
    mAttachments = attachments;

    if (Preconditions.equal(previousFeature, mFeature)) {
      refreshItems();
    } else {
      final BaseItemAdapter adapter = new BaseItemAdapter();
      adapter.addItems(buildItems(adapter));
      setAdapter(adapter);
    }
  }

  private void refreshItems() {
    final BaseItemAdapter adapter = getAdapter();
    // The diff compares the existing items with freshly built ones, so what counts as added or
    // removed depends on how RecyclerItem equality is defined.
    CollectionUtils.Diff<RecyclerItem> diff = CollectionUtils.diff(adapter.getItems(), buildItems(getAdapter()));
    List<RecyclerItem> added = diff.getAdded();
    List<RecyclerItem> removed = diff.getRemoved();
    if (!CollectionUtils.isEmpty(added)) {
      adapter.addItems(added);
    }
    for (final RecyclerItem removedRecyclerItem : removed) {
      // The holder is looked up while the item is still in the adapter; when the row is on screen
      // and the item can animate, the removal waits for the animation's end callback, otherwise it
      // happens at once.
      RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(adapter.indexOf(removedRecyclerItem));
      if (holder != null && removedRecyclerItem instanceof AnimatedRemovalCallback) {
        ((AnimatedRemovalCallback) removedRecyclerItem).animateRemoval(holder, new Runnable() {
          @Override
          public void run() {
            adapter.removeItem(removedRecyclerItem);
          }
        });
      } else {
        adapter.removeItem(removedRecyclerItem);
      }
    }
  }

  private List<RecyclerItem> buildItems(BaseItemAdapter adapter) {
    // mAttachments must be non-null here; each attachment becomes one item tied to the current
    // feature.
    List<RecyclerItem> result = new ArrayList<>(mAttachments.size());
    for (Attachment attachment : mAttachments) {
      result.add(createItem(adapter, attachment));
    }
    return result;
  }

  private AttachmentItem createItem(final BaseItemAdapter adapter, Attachment attachment) {
    AttachmentItem item = new AttachmentItem(mFeature, attachment);
    // The item's listener checks mListener when an event fires, so a listener set after the items
    // were built still receives their events.
    item.setListener(new AttachmentItem.AttachmentListener() {
      @Override
      public void onAttachmentRemoved(AttachmentItem attachmentRecyclerItem) {
        if (mListener != null) {
          mListener.onItemClicked(adapter, attachmentRecyclerItem);
        }
      }

      @Override
      public void onAttachmentSelected(AttachmentItem attachmentRecyclerItem) {
        if (mListener != null) {
          mListener.onItemCancelled(adapter, attachmentRecyclerItem);
        }
      }
    });
    return item;
  }
}
