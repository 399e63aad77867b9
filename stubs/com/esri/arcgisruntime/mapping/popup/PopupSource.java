// Stand-in for the mapping runtime's PopupSource, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

/**
 * Something that gives popups to its elements: a feature layer or a sublayer.
 */
public interface PopupSource {

  PopupDefinition getPopupDefinition();
}
