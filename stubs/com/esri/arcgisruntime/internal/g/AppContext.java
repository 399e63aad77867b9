// Stand-in for the mapping runtime's internal loadable delegate of an export-tile-cache task, written from its
// callers in this tree.
package com.esri.arcgisruntime.internal.g;

import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheTask;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallback;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;
import com.esri.arcgisruntime.loadable.Loadable;

public class AppContext extends LoadableImpl {

  private final CoreExportTileCacheTask mCoreLoadable;
  private final CoreRequestRequiredCallback mCallback;

  public AppContext(Loadable owner, CoreExportTileCacheTask coreLoadable, CoreRequestRequiredCallback callback) {
    super(owner);
    mCoreLoadable = coreLoadable;
    mCallback = callback;
  }

  @Override
  protected CoreTask load() {
    return mCoreLoadable.load(mCallback);
  }
}
