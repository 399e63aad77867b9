// Stand-in for the mapping runtime's LoadStatusChangedListener, written from the app's calls.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {

  void loadStatusChanged(LoadStatusChangedEvent event);
}
