// Stand-in for the mapping runtime's LoadStatusChangedEvent, written from the app's calls.
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

/**
 * Tells that a loadable's status changed to a new one.
 */
public class LoadStatusChangedEvent extends EventObject {

  private final LoadStatus mNewLoadStatus;

  public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
    super(source);
    mNewLoadStatus = newLoadStatus;
  }
}
