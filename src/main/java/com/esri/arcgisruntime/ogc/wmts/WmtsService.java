package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.loadable.AppContext;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.request.RequestTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWMTSService;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.jni.CoreResourceRequest;
import com.esri.arcgisruntime.internal.util.ParamConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes an OGC standard web map tile service.
 *
 * <h3>Getting started</h3>
 * <p>To create a WMTS service,
 * use the {@link WmtsService#WmtsService(String) WmtsService(String)} constructor method.</p>
 * <p>Use the {@link WmtsService#loadAsync() load} method or {@link WmtsService#addDoneLoadingListener(Runnable)
 * addDoneLoadingListener} to load the service, and examine the {@link WmtsService#getLoadStatus() loadStatus} and
 * {@link WmtsService#getLoadError() load error} to find out whether loading succeeded.</p>
 */
public final class WmtsService implements RemoteResource, Loadable {

  private final AppContext mLoadableImpl;
  private final CoreWMTSService mCoreWMTSService;
  private Credential mCredentials;
  private RequestConfiguration mRequestConfiguration = null;
  private WmtsServiceInfo mWmtsServiceInfo;
  /**
   * This list is shared with every RequestTask started for this service.
   */
  private final List<RequestTask> mPendingRequests = new ArrayList<>();

  private WmtsService(CoreWMTSService coreWMTSService) {
    mCoreWMTSService = coreWMTSService;
    // mCoreWMTSService must already be assigned here, because createLoadableImpl passes it to
    // AppContext. Swapping these two lines would pass null.
    mLoadableImpl = createLoadableImpl();
  }

  /**
   * Creates a web map tile service with the specified URL.
   *
   * @param url to the remote resource
   */
  public WmtsService(String url) {
    // The URL is checked in a helper because this(...) must come first. A null URL fails in
    // Preconditions before any core service is created.
    this(createCoreService(url));
  }

  private static CoreWMTSService createCoreService(String url) {
    Preconditions.checkNotNull(url, "url");
    return new CoreWMTSService(url);
 }

  /**
   * Returns a Java {@link WmtsService WmtsService} wrapping the internal {@link CoreWMTSService
   * CoreWMTSService}, or null if that is null.
   *
   * <p>
   * <strong>For internal use only.
   * Do not use this method for application development.</strong>
   * </p>
   *
   */
  public static WmtsService createFromInternal(CoreWMTSService coreWMTSService) {
    // A null core service gives null, the same as the other WMTS wrappers.
    return coreWMTSService != null ? new WmtsService(coreWMTSService) : null;
  }

  /**
   * Returns the information about the web map tile service, including description, keywords, layers, tile matrix
   * sets and title.
   */
  public WmtsServiceInfo getServiceInfo() {
    // The result is cached after the first non-null value. While the core service returns null,
    // nothing is stored and each call asks it again.
    if (mWmtsServiceInfo == null) {
      mWmtsServiceInfo = WmtsServiceInfo.createFromInternal(mCoreWMTSService.getServiceInfo());
    }

    return mWmtsServiceInfo;

  }

  @Override
  public LoadStatus getLoadStatus() {
    // The Loadable methods below all forward to mLoadableImpl, which holds the load state.
    return mLoadableImpl.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableImpl.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mLoadableImpl.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mLoadableImpl.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableImpl.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableImpl.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableImpl.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableImpl.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableImpl.removeLoadStatusChangedListener(listener);
  }

  @Override
  public String getUri() {
    return mCoreWMTSService.getUrl();
  }

  /**
   * The credential and request configuration are only stored here. createRequestFuture passes this
   * service to RequestExecutor with each request.
   */
  @Override
  public Credential getCredential() {
    return mCredentials;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredentials = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  private AppContext createLoadableImpl() {
    // Called when the core service needs a request sent. Each call builds the future and starts a
    // task tracked in mPendingRequests.
    return new AppContext(this, mCoreWMTSService, new RequestRequiredListener() {
      @Override
      public void requestRequired(CoreRequest request) {
        ListenableFuture requestResult = createRequestFuture(request);
        RequestTask requestTask = new RequestTask(request, requestResult, mPendingRequests);
        requestTask.start();
      }
    });
  }

  /**
   * Creates the ListenableFuture for the request, sent as a POST request when the request method is POST.
   *
   * @param request for which to create the future.
   * @return a ListenableFuture representing the request.
   */
  private ListenableFuture<?> createRequestFuture(CoreRequest request) {
    // Only service and resource requests are sent. Any other request type throws
    // UnsupportedOperationException inside the listener callback.
    if (request instanceof CoreServiceRequest
        || request instanceof CoreResourceRequest) {
      // The last argument is true only when the core request's method is POST, and false for every
      // other method.
      return RequestExecutor.execute(request, this, request.getUrl(), ParamConverter.convert(request.getParameters()),
          false, RequestMethod.POST == request.getMethod());
    } else {
      throw new UnsupportedOperationException("Not implemented");
    }
  }

  /**
   * Returns the internal SDK object for the WMTS service.
   *
   * @return the internal SDK object for the WMTS service.
   */
  public CoreWMTSService getInternal() {
    return mCoreWMTSService;
  }
}
