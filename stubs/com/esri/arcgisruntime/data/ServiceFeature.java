// Stand-in for the mapping runtime's service features, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.standin.Errors;
import com.esri.arcgisruntime.standin.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A feature of a ServiceFeatureTable, with its attachment changes not yet applied.
 */
final class ServiceFeature extends ArcGISFeature {

  /** A local attachment change; an added attachment has a negative id until it is applied. */
  static final class AttachmentEdit {
    final Attachment mAttachment;
    final byte[] mData;
    final boolean mDelete;

    AttachmentEdit(Attachment attachment, byte[] data, boolean delete) {
      mAttachment = attachment;
      mData = data;
      mDelete = delete;
    }
  }

  /**
   * Added attachments get ids -1, -2 and so on from this one counter shared by every feature, so
   * no two local additions share an id.
   */
  private static long sNextLocalId = -1;

  private final ServiceFeatureTable mTable;
  final List<AttachmentEdit> mAttachmentEdits = new ArrayList<>();

  ServiceFeature(ServiceFeatureTable table) {
    mTable = table;
  }

  static synchronized long nextLocalId() {
    return sNextLocalId--;
  }

  long objectId() {
    Object id = mAttributes.get(mTable.getObjectIdField());
    return id == null ? 0 : ((Number) id).longValue();
  }

  @Override
  public ArcGISFeatureTable getFeatureTable() {
    return mTable;
  }

  @Override
  public boolean canEditAttachments() {
    return mTable.hasAttachments() && mTable.canUpdate(this);
  }

  /**
   * The service's attachments with this feature's local changes laid over them.
   */
  @Override
  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {
    return Tasks.submit(new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() {
        long objectId = objectId();
        // A feature whose object id is not above 0 has nothing stored yet, so only its local
        // changes are listed.
        List<Attachment> attachments = objectId > 0 ? mTable.layer().attachments(objectId) : new ArrayList<Attachment>();
        synchronized (mAttachmentEdits) {
          for (AttachmentEdit edit : mAttachmentEdits) {
            remove(attachments, edit.mAttachment.getId());
            if (!edit.mDelete) {
              attachments.add(edit.mAttachment);
            }
          }
        }
        return attachments;
      }
    });
  }

  private static void remove(List<Attachment> attachments, long id) {
    for (Iterator<Attachment> it = attachments.iterator(); it.hasNext(); ) {
      if (it.next().getId() == id) {
        it.remove();
      }
    }
  }

  @Override
  public ListenableFuture<Attachment> addAttachmentAsync(final byte[] data, final String contentType, final String name) {
    return Tasks.submit(new Callable<Attachment>() {
      @Override
      public Attachment call() {
        checkEditable();
        Attachment attachment = new Attachment(nextLocalId(), name, contentType, data);
        edit(new AttachmentEdit(attachment, data, false));
        return attachment;
      }
    });
  }

  @Override
  public ListenableFuture<Void> updateAttachmentAsync(final Attachment attachment, final byte[] data,
      final String contentType, final String name) {
    return Tasks.submit(new Callable<Void>() {
      @Override
      public Void call() {
        checkEditable();
        edit(new AttachmentEdit(new Attachment(attachment.getId(), name, contentType, data), data, false));
        return null;
      }
    });
  }

  @Override
  public ListenableFuture<Void> deleteAttachmentAsync(final Attachment attachment) {
    return Tasks.submit(new Callable<Void>() {
      @Override
      public Void call() {
        checkEditable();
        edit(new AttachmentEdit(attachment, null, true));
        return null;
      }
    });
  }

  private void checkEditable() {
    if (!canEditAttachments()) {
      throw Errors.error(Errors.EDIT_FAILED, "The feature's attachments cannot be edited.", null);
    }
  }

  /**
   * Keeps one change per attachment: a later change replaces an earlier one, and deleting an
   * attachment that was only added locally drops it.
   */
  private void edit(AttachmentEdit edit) {
    synchronized (mAttachmentEdits) {
      long id = edit.mAttachment.getId();
      for (Iterator<AttachmentEdit> it = mAttachmentEdits.iterator(); it.hasNext(); ) {
        if (it.next().mAttachment.getId() == id) {
          it.remove();
        }
      }
      // An update of a locally added attachment keeps its negative id, so it replaces the add
      // entry instead of becoming a second entry.
      if (!(edit.mDelete && id < 0)) {
        mAttachmentEdits.add(edit);
      }
    }
    mTable.markEdited(this);
  }
}
