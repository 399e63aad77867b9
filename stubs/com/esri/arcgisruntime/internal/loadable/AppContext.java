// Stand-in for the mapping runtime's internal loadable delegate of a WMTS service, written from its callers in this tree.
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreWMTSService;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.loadable.Loadable;

public class AppContext extends LoadableImpl {

  private final CoreWMTSService mCoreLoadable;
  private final RequestRequiredListener mListener;

  public AppContext(Loadable owner, CoreWMTSService coreLoadable, RequestRequiredListener listener) {
    super(owner);
    mCoreLoadable = coreLoadable;
    mListener = listener;
  }

  @Override
  protected CoreTask load() {
    return mCoreLoadable.load(mListener);
  }
}
