// Stand-in for the mapping runtime's Attachment, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.standin.Tasks;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * A file attached to a feature.
 */
public class Attachment {

  private final long mId;
  private final String mName;
  private final String mContentType;
  private final long mSize;
  private final Callable<byte[]> mData;

  Attachment(long id, String name, String contentType, long size, Callable<byte[]> data) {
    mId = id;
    mName = name;
    mContentType = contentType;
    mSize = size;
    mData = data;
  }

  Attachment(long id, String name, String contentType, final byte[] data) {
    this(id, name, contentType, data.length, new Callable<byte[]>() {
      @Override
      public byte[] call() {
        return data;
      }
    });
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

  /**
   * The attachment's content.
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    return Tasks.submit(new Callable<InputStream>() {
      @Override
      public InputStream call() throws Exception {
        return new ByteArrayInputStream(mData.call());
      }
    });
  }

  /**
   * Two fetches of the same stored attachment are equal, so an unchanged attachment list compares
   * equal to the one fetched before.
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Attachment)) {
      return false;
    }
    Attachment that = (Attachment) other;
    return mId == that.mId && mSize == that.mSize && java.util.Objects.equals(mName, that.mName)
        && java.util.Objects.equals(mContentType, that.mContentType);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(mId, mName, mContentType, mSize);
  }
}
