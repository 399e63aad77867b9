// Stand-in for the mapping runtime's PopupMedia, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

/**
 * An image or chart of a popup.
 */
public class PopupMedia {

  public enum Type {
    IMAGE, BAR_CHART, COLUMN_CHART, LINE_CHART, PIE_CHART, UNKNOWN
  }

  private final Type mType;
  private final String mTitle;
  private final String mCaption;
  private final PopupMediaValue mValue;

  PopupMedia(Type type, String title, String caption, PopupMediaValue value) {
    mType = type;
    mTitle = title;
    mCaption = caption;
    mValue = value;
  }

  public Type getType() {
    return mType;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getCaption() {
    return mCaption;
  }

  public PopupMediaValue getValue() {
    return mValue;
  }
}
