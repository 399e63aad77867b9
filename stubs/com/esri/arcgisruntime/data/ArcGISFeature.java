// Stand-in for the mapping runtime's ArcGISFeature, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.List;

/**
 * A feature of a feature service, with attachments. Attachment changes stay local until the
 * table applies its edits.
 */
public abstract class ArcGISFeature extends Feature {

  ArcGISFeature() {
  }

  @Override
  public abstract ArcGISFeatureTable getFeatureTable();

  public abstract ListenableFuture<List<Attachment>> fetchAttachmentsAsync();

  public abstract ListenableFuture<Attachment> addAttachmentAsync(byte[] data, String contentType, String name);

  public abstract ListenableFuture<Void> updateAttachmentAsync(Attachment attachment, byte[] data, String contentType,
      String name);

  public abstract ListenableFuture<Void> deleteAttachmentAsync(Attachment attachment);

  public abstract boolean canEditAttachments();
}
