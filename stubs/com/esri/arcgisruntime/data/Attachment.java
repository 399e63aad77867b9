// Stand-in for the mapping runtime's Attachment, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

/**
 * A file attached to a feature.
 */
public class Attachment {

  private final long mId;
  private final String mName;
  private final String mContentType;
  private final long mSize;

  Attachment(long id, String name, String contentType, long size) {
    mId = id;
    mName = name;
    mContentType = contentType;
    mSize = size;
  }

  public long getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getContentType() {
    return mContentType;
  }

  public long getSize() {
    return mSize;
  }
}
