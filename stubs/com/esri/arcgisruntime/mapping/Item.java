// Stand-in for the mapping runtime's Item, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

import java.util.Calendar;

/**
 * An item's description: a portal item or the item of a local package. Subclasses fill the fields
 * when they read their item.
 */
public abstract class Item {

  protected String mItemId;
  protected String mTitle;
  protected String mSnippet;
  protected String mDescription;
  protected Calendar mCreated;
  protected Calendar mModified;

  protected Item() {
  }

  public String getItemId() {
    return mItemId;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getSnippet() {
    return mSnippet;
  }

  public String getDescription() {
    return mDescription;
  }

  public Calendar getCreated() {
    return mCreated;
  }

  public Calendar getModified() {
    return mModified;
  }
}
