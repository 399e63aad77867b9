// Stand-in for the mapping runtime's LoadStatus, written from the app's calls.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
  LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
