// Stand-in for the mapping runtime's PopupAttachmentManager, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.mapping.ResultFuture;

/**
 * The attachment edits of a popup's feature. The app edits attachments on the feature itself, so
 * nothing is staged here: applying and reverting have nothing to do.
 */
public class PopupAttachmentManager {

  private final ArcGISFeature mFeature;

  public PopupAttachmentManager(ArcGISFeature feature) {
    mFeature = feature;
  }

  public ListenableFuture<?> applyChangesAsync() {
    return ResultFuture.of(null);
  }

  public void revertChanges() {
  }
}
