// Stand-in for the mapping runtime's FeatureEditResult, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of one feature's edits, with those of its attachments.
 */
public class FeatureEditResult extends EditResult {

  private final List<EditResult> mAttachmentResults;

  FeatureEditResult(ArcGISRuntimeException error, List<EditResult> attachmentResults) {
    super(error);
    mAttachmentResults = Collections.unmodifiableList(attachmentResults);
  }

  public List<EditResult> getAttachmentResults() {
    return mAttachmentResults;
  }
}
