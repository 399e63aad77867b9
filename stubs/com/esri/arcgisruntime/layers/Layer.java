// Stand-in for the mapping runtime's Layer, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LoadState;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A layer of a map. It is shown between its minimum scale (the smallest scale, 0 for none) and
 * its maximum scale (the largest, 0 for none) while it is visible.
 */
public abstract class Layer implements LayerContent, Loadable {

  private final LoadState mLoadState = new LoadState(this, new LoadState.Loader() {
    @Override
    public void load(LoadState.Attempt attempt) {
      onLoad(attempt);
    }
  });
  private String mId = UUID.randomUUID().toString();
  private String mName;
  private boolean mVisible = true;
  private double mMinScale;
  private double mMaxScale;
  private Item mItem;

  protected Layer() {
  }

  /**
   * Does the layer's load and ends it with {@link LoadState.Attempt#done(Throwable)}.
   */
  protected abstract void onLoad(LoadState.Attempt attempt);

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  @Override
  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public Item getItem() {
    return mItem;
  }

  public void setItem(Item item) {
    mItem = item;
  }

  @Override
  public boolean isVisible() {
    return mVisible;
  }

  @Override
  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  @Override
  public boolean canChangeVisibility() {
    return true;
  }

  @Override
  public boolean canShowInLegend() {
    // Fixed at true in this stub, with nothing to change it, while the runtime's layer has a
    // setter for whether it shows in a legend.
    return true;
  }

  /**
   * One call sets both limits here, while the runtime's layer sets them apart with setMinScale and
   * setMaxScale.
   */
  public void setScaleRange(double minScale, double maxScale) {
    mMinScale = minScale;
    mMaxScale = maxScale;
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return (mMinScale <= 0 || scale <= mMinScale) && (mMaxScale <= 0 || scale >= mMaxScale);
  }

  @Override
  public List<LayerContent> getSubLayerContents() {
    return Collections.emptyList();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadState.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadState.getLoadError();
  }

  @Override
  public void loadAsync() {
    mLoadState.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadState.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoadState.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadState.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadState.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadState.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadState.removeLoadStatusChangedListener(listener);
  }
}
