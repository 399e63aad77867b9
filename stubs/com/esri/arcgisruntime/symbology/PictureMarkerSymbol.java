// Stand-in for the mapping runtime's PictureMarkerSymbol, written from the app's calls.
package com.esri.arcgisruntime.symbology;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A marker drawn as an image. It starts the size of the image in density-independent pixels;
 * loading checks that the image is there to be drawn.
 */
public class PictureMarkerSymbol extends MarkerSymbol implements Loadable {

  private final BitmapDrawable mDrawable;
  private float mWidth;
  private float mHeight;
  private float mAngle;
  private float mOffsetX;
  private float mOffsetY;

  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();
  private volatile LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;
  private volatile ArcGISRuntimeException mLoadError;

  public PictureMarkerSymbol(BitmapDrawable drawable) {
    mDrawable = drawable;
    Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
    if (bitmap != null) {
      float density = bitmap.getDensity() > 0 ? bitmap.getDensity() / 160f : 1f;
      mWidth = bitmap.getWidth() / density;
      mHeight = bitmap.getHeight() / density;
    }
  }

  public float getHeight() {
    return mHeight;
  }

  public float getWidth() {
    return mWidth;
  }

  public void setAngle(float angle) {
    mAngle = angle;
  }

  public void setOffsetX(float offsetX) {
    mOffsetX = offsetX;
  }

  public void setOffsetY(float offsetY) {
    mOffsetY = offsetY;
  }

  public void setHeight(float height) {
    mHeight = height;
  }

  public void setWidth(float width) {
    mWidth = width;
  }

  @Override
  void drawMarker(Canvas canvas, float x, float y, float scale) {
    if (mDrawable == null || mDrawable.getBitmap() == null) {
      return;
    }
    float cx = x + mOffsetX * scale;
    float cy = y - mOffsetY * scale;
    float halfWidth = mWidth * scale / 2;
    float halfHeight = mHeight * scale / 2;
    canvas.save();
    canvas.rotate(mAngle, cx, cy);
    canvas.drawBitmap(mDrawable.getBitmap(), null,
        new RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight),
        new Paint(Paint.FILTER_BITMAP_FLAG));
    canvas.restore();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadStatus;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadError;
  }

  /**
   * Unlike the runtime, which loads in the background, this stub runs the load at once on the
   * calling thread, so status and done listeners have all run before loadAsync returns.
   */
  @Override
  public void loadAsync() {
    synchronized (this) {
      if (mLoadStatus != LoadStatus.NOT_LOADED) {
        return;
      }
      setLoadStatus(LoadStatus.LOADING);
    }
    load();
  }

  /**
   * Retrying also happens at once on the calling thread; from FAILED_TO_LOAD it checks the same
   * drawable again, which gives the same result.
   */
  @Override
  public void retryLoadAsync() {
    synchronized (this) {
      if (mLoadStatus == LoadStatus.LOADED || mLoadStatus == LoadStatus.LOADING) {
        return;
      }
      setLoadStatus(LoadStatus.LOADING);
    }
    load();
  }

  @Override
  public void cancelLoad() {
    // Loading is done at once, so there is never a load in progress to cancel.
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    synchronized (this) {
      if (mLoadStatus != LoadStatus.LOADED && mLoadStatus != LoadStatus.FAILED_TO_LOAD) {
        mDoneListeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mStatusListeners.add(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mStatusListeners.remove(listener);
  }

  private void load() {
    if (mDrawable == null || mDrawable.getBitmap() == null) {
      mLoadError = new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "Invalid argument", "The picture marker symbol has no image", null);
      setLoadStatus(LoadStatus.FAILED_TO_LOAD);
    } else {
      mLoadError = null;
      setLoadStatus(LoadStatus.LOADED);
    }
    for (Runnable listener : mDoneListeners) {
      mDoneListeners.remove(listener);
      listener.run();
    }
  }

  private void setLoadStatus(LoadStatus loadStatus) {
    mLoadStatus = loadStatus;
    for (LoadStatusChangedListener listener : mStatusListeners) {
      listener.loadStatusChanged(new LoadStatusChangedEvent(this, loadStatus));
    }
  }
}
