package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.a.ElementFuture;
import com.esri.arcgisruntime.internal.g.AppContext;
import com.esri.arcgisruntime.internal.j.RequestExecutor;
import com.esri.arcgisruntime.internal.j.RequestTracker;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheTask;
import com.esri.arcgisruntime.internal.jni.CoreHttpMethod;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallback;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.n.DictionaryConverter;
import com.esri.arcgisruntime.internal.n.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports a subset of tiles from a cached map service into a single tile package.
 *
 * <p>Initialize a task using the location of a cached ArcGIS map service.</p>
 *
 * <p>Use the task to estimate the size of the output tile package before generating it.</p>
 *
 * <p>Use the {@link ExportTileCacheParameters} class to define the parameters of the task. The parameters are passed
 * into the {@link #exportTileCacheAsync(ExportTileCacheParameters, String)} and
 * {@link #estimateTileCacheSizeAsync(ExportTileCacheParameters)} methods. You can generate default parameters using
 * {@link #createDefaultExportTileCacheParametersAsync(Geometry, double, double)}.</p>
 *
 * @see EstimateTileCacheSizeJob
 * @see ExportTileCacheJob
 */
public final class ExportTileCacheTask implements RemoteResource, Loadable {
    /**
     * The same text as the check in ExportTileCacheParameters.setAreaOfInterest. Null geometry is
     * allowed; any other type must be an Envelope or Polygon.
     */
    public static final String MSG_ILLEGAL_AREA_OF_INTEREST = "areaOfInterest must be an Envelope or Polygon";

    private final CoreExportTileCacheTask mCoreExportTileCacheTask;
    private final AppContext mLoadableInner;
    /**
     * Holds requests the core task has asked for. Each RequestTracker is handed this list.
     */
    private final List<RequestTracker> mPendingRequests = new ArrayList<>();
    private Credential mCredential;
    private ArcGISMapServiceInfo mMapServiceInfo;
    private RequestConfiguration mRequestConfiguration;

    /**
     * Constructs an exportTileCacheTask wrapping the given internal task.
     *
     * @param coreExportTileCacheTask the internal task
     */
    private ExportTileCacheTask(CoreExportTileCacheTask coreExportTileCacheTask) {
        mCoreExportTileCacheTask = coreExportTileCacheTask;

        // The core task asks the Java side to run its network requests through this callback. Each
        // request is executed with this task passed as the RemoteResource.
        mLoadableInner = new AppContext(this, mCoreExportTileCacheTask, new CoreRequestRequiredCallback() {
            @Override
            public void onRequestRequired(CoreRequest request) {
                // The request is executed first because the tracker needs the response future.
                ListenableFuture<?> response = executeRequest(request);
                new RequestTracker(request, response, mPendingRequests).start();
            }
        });
    }

    /**
     * Constructs an exportTileCacheTask using the provided URL.
     *
     * @param url the tile cache url
     */
    public ExportTileCacheTask(String url) {
        this(ExportTileCacheTask.createInternalTask(url));
    }

    /**
     * A static helper lets the URL be checked inside the this(...) argument, which Java requires
     * to be the first statement of a constructor.
     */
    private static CoreExportTileCacheTask createInternalTask(String url) {
        // A null or empty URL is rejected before any core task is created.
        Preconditions.checkNotEmpty(url, "url");
        return new CoreExportTileCacheTask(url);
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    @Override
    public String getUri() {
        return mCoreExportTileCacheTask.getUrl();
    }

    /**
     * The service information of the map service used by this task.
     *
     * @return the map service info, or {@code null} if not available
     */
    public ArcGISMapServiceInfo getMapServiceInfo() {
        // Only a non-null result is cached. If the conversion yields null, the next call queries
        // the core task again.
        if (mMapServiceInfo == null) {
            mMapServiceInfo = ArcGISMapServiceInfo.createFromInternal(mCoreExportTileCacheTask.getMapServiceInfo());
        }

        return mMapServiceInfo;
    }

    /**
     * Estimates the size of a tile package to be exported by setting parameters such as the area of interest and
     * levels of detail.
     *
     * @param exportTileCacheParameters the parameters used by the exportTileCache call
     * @return a long running operation which results in the estimate size.
     */
    public EstimateTileCacheSizeJob estimateTileCacheSizeAsync(ExportTileCacheParameters exportTileCacheParameters) {
        Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");

        // The credential and request configuration are copied onto the job when it is created.
        // Later changes to this task do not reach jobs that already exist. If no job is returned,
        // null is passed back unchanged.
        EstimateTileCacheSizeJob estimateTileCacheSizeJob = EstimateTileCacheSizeJob.createFromInternal
                (mCoreExportTileCacheTask.estimateTileCacheSize(exportTileCacheParameters.getInternal()));

        if (estimateTileCacheSizeJob != null) {
            estimateTileCacheSizeJob.setCredential(mCredential);
            estimateTileCacheSizeJob.setRequestConfiguration(mRequestConfiguration);
        }

        return estimateTileCacheSizeJob;
    }

    /**
     * Creates a default set of ExportTileCacheParameters for the provided area of interest and by specifying the
     * minimum and maximum scale.
     *
     * @param areaOfInterest is the geometry for which the cache needs to be exported. The {@code areaOfInterest} must
     * be an Envelope or Polygon.
     * @param minScale is the minimum scale at which to include a Level-Of-Detail (LOD) in the tile cache.
     * @param maxScale is the maximum scale at which to include an LOD in the tile cache.
     * @return a future which results in export tile cache parameters which can be used to generate a tile package
     * @throws IllegalArgumentException if the areaOfInterest geometry is not null and not an Envelope or Polygon
     */
    public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync
    (Geometry areaOfInterest, double minScale, double maxScale) {

        // The geometry is checked before the core call, so a wrong type throws here rather than
        // failing through the future.
        if (areaOfInterest != null && !(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)) {
            throw new IllegalArgumentException(MSG_ILLEGAL_AREA_OF_INTEREST);
        }

        CoreTask internal = mCoreExportTileCacheTask.createDefaultExportTileCacheParameters(areaOfInterest != null
                ? areaOfInterest.getInternal() : null, minScale, maxScale);

        // Converts the element produced by the completed core task into public parameters.
        return new ElementFuture(internal) {
            @Override
            protected Object convertElement(CoreElement element) {
                return createParameters(element);
            }

            protected ExportTileCacheParameters createParameters(CoreElement element) {
                return ExportTileCacheParameters.createFromInternal(element.getExportTileCacheParameters());
            }
        };
    }

    /**
     * Exports a subset of tiled layers as a tile package and saves it to the location specified.
     *
     * @param exportTileCacheParameters the export parameters. Use {@link #createDefaultExportTileCacheParametersAsync} 
     * to generate a set of default parameters
     * @param fileNameWithPath path of the tile package file to write
     * @return a long running operation which results in the downloaded tile package
     */
    public ExportTileCacheJob exportTileCacheAsync(ExportTileCacheParameters exportTileCacheParameters,
                                                   String fileNameWithPath) {
        // Both null checks run before the extension check, so checkFileExtension never receives a
        // null path.
        Preconditions.checkNotNull((Object)fileNameWithPath, "fileNameWithPath");
        Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");
        // Only paths ending in ".tpk" are accepted.
        Preconditions.checkFileExtension(fileNameWithPath, ".tpk", "fileNameWithPath");

        ExportTileCacheJob exportTileCacheJob = ExportTileCacheJob.createFromInternal(mCoreExportTileCacheTask
                .exportTileCache(exportTileCacheParameters.getInternal(), fileNameWithPath));

        if (exportTileCacheJob != null) {
            exportTileCacheJob.setCredential(mCredential);
            exportTileCacheJob.setRequestConfiguration(mRequestConfiguration);
            // Unlike the estimate job, the export job is also given the service URL.
            exportTileCacheJob.setUri(mCoreExportTileCacheTask.getUrl());
        }

        return exportTileCacheJob;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable runnable) {
        mLoadableInner.addDoneLoadingListener(runnable);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable runnable) {
        return mLoadableInner.removeDoneLoadingListener(runnable);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }


    /**
     * Only HTTP requests are handled. Any other request type throws UnsupportedOperationException
     * from inside the core callback.
     */
    private ListenableFuture<?> executeRequest(CoreRequest request) {
        if (request instanceof CoreHttpRequest) {
            CoreStringDictionary coreStringDictionary = request.getParameters();
            try {
                // The last argument is true only when the core request asks for POST.
                return RequestExecutor.execute(
                        request,
                        this,
                        request.getUrl(),
                        DictionaryConverter.toMap(coreStringDictionary),
                        false,
                        request.getMethod() == CoreHttpMethod.POST);
            } finally {
                // Disposed in finally so the dictionary is released whether execute returns or
                // throws.
                if (coreStringDictionary != null) {
                    coreStringDictionary.dispose();
                }
            }
        } else {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

}
