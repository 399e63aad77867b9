// Stand-in for the mapping runtime's FeatureTable, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.standin.LoadSupport;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A table of features that loads its definition before use.
 */
public abstract class FeatureTable implements Loadable {

  /**
   * Loading runs the subclass's load() through LoadSupport, so each Loadable method below only
   * forwards to it, and load status, error and listeners live there.
   */
  final LoadSupport mLoad = new LoadSupport(this, new Callable<Void>() {
    @Override
    public Void call() {
      load();
      return null;
    }
  });

  FeatureTable() {
  }

  abstract void load();

  public abstract ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters queryParameters);

  public abstract List<Field> getFields();

  private volatile FeatureLayer mFeatureLayer;

  /**
   * The layer that shows this table: the last FeatureLayer made for it.
   */
  public FeatureLayer getFeatureLayer() {
    return mFeatureLayer;
  }

  public void setFeatureLayer(FeatureLayer featureLayer) {
    mFeatureLayer = featureLayer;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoad.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoad.getLoadError();
  }

  @Override
  public void loadAsync() {
    mLoad.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoad.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoad.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoad.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoad.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoad.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoad.removeLoadStatusChangedListener(listener);
  }
}
