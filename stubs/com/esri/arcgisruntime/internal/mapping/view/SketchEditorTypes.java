// Stand-in for the mapping runtime's internal sketch editor types, written from their callers in this tree.
package com.esri.arcgisruntime.internal.mapping.view;

public final class SketchEditorTypes {

  private SketchEditorTypes() {
  }

  public enum SketchCalloutAction {
    NONE,
    REMOVE_VERTEX,
    CLEAR_PART
  }

  public enum SketchInputSource {
    TOUCH
  }
}
