// Stand-in for the mapping runtime's PopupField, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

/**
 * One field of a popup: the attribute it shows, its label, whether it is shown and edited, and
 * its format.
 */
public class PopupField {

  private final String mFieldName;
  private final String mLabel;
  private final boolean mEditable;
  private final boolean mVisible;
  private final PopupFieldFormat mFormat;

  PopupField(String fieldName, String label, boolean editable, boolean visible, PopupFieldFormat format) {
    mFieldName = fieldName;
    mLabel = label;
    mEditable = editable;
    mVisible = visible;
    mFormat = format;
  }

  public String getFieldName() {
    return mFieldName;
  }

  public String getLabel() {
    return mLabel;
  }

  public boolean isEditable() {
    return mEditable;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public PopupFieldFormat getFormat() {
    return mFormat;
  }
}
