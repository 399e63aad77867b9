// Stand-in for the mapping runtime's EditFieldsInfo, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

/**
 * The fields in which a layer records who created or last edited a feature, and when.
 */
public class EditFieldsInfo {

  private final String mCreationDateField;
  private final String mCreatorField;
  private final String mEditDateField;
  private final String mEditorField;

  /**
   * Made by the stand-in feature table from the layer's "editFields".
   */
  public EditFieldsInfo(String creationDateField, String creatorField, String editDateField, String editorField) {
    mCreationDateField = creationDateField;
    mCreatorField = creatorField;
    mEditDateField = editDateField;
    mEditorField = editorField;
  }

  public String getCreationDateField() {
    return mCreationDateField;
  }

  public String getCreatorField() {
    return mCreatorField;
  }

  public String getEditDateField() {
    return mEditDateField;
  }

  public String getEditorField() {
    return mEditorField;
  }
}
