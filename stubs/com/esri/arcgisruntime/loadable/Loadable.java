// Stand-in for the mapping runtime's Loadable, written from the app's calls.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * A resource that loads its metadata asynchronously: NOT_LOADED, LOADING, then LOADED or
 * FAILED_TO_LOAD, telling its listeners of each change.
 */
public interface Loadable {

  LoadStatus getLoadStatus();

  ArcGISRuntimeException getLoadError();

  void loadAsync();

  void retryLoadAsync();

  void cancelLoad();

  void addDoneLoadingListener(Runnable listener);

  boolean removeDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}
