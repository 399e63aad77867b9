// Stand-in for the mapping runtime's ArcGISSublayer, written from the app's calls (the runtime is not
// served). The stand-in's maps hold no layers with sublayers, so nothing makes one here.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.LoadState;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.Collections;
import java.util.List;

/**
 * A part of a map service layer, with its own popup definition and renderer.
 */
public abstract class ArcGISSublayer implements LayerContent, Loadable, PopupSource {

  private final LoadState mLoadState = new LoadState(this, new LoadState.Loader() {
    @Override
    public void load(LoadState.Attempt attempt) {
      // Loading ends at once with no error, so a sublayer in this stub is loaded as soon as it is
      // asked to, while the runtime's sublayer first reads its metadata from the map service.
      attempt.done(null);
    }
  });
  private final String mName;
  private final PopupDefinition mPopupDefinition;
  private final Renderer mRenderer;
  private boolean mVisible = true;

  protected ArcGISSublayer(String name, PopupDefinition popupDefinition, Renderer renderer) {
    mName = name;
    mPopupDefinition = popupDefinition;
    mRenderer = renderer;
  }

  @Override
  public PopupDefinition getPopupDefinition() {
    return mPopupDefinition;
  }

  public boolean isPopupEnabled() {
    return mPopupDefinition != null;
  }

  public Renderer getRenderer() {
    return mRenderer;
  }

  @Override
  public String getName() {
    return mName;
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
    return true;
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    // Always true in this stub, whatever the scale, while the runtime's sublayer is not shown
    // outside its minimum and maximum scale.
    return true;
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
