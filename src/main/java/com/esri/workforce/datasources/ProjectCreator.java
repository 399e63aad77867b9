/*
 * Loads a project from a portal item into a WorkerMapModel and reports the outcome to a Listener.
 * load checks the network on an executor, fetches the item's JSON and parses it into
 * ProjectConfig, checks that it names a worker web map and four services, and then loads that web
 * map. loadOperationalLayers matches the map's layers to the configured services and starts four
 * component loads, each of which decrements the shared pendingCount in LoadState. finishIfReady
 * builds the model when the count reaches zero. Errors become LoadExceptions, and both outcomes
 * are posted through a handler that clears the listener after its first call.
 */
package com.esri.workforce.datasources;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.workforce.R;
import com.esri.workforce.model.WorkerService;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager2;
import unnamed.AppContext;
import unnamed.AssignmentLayer;
import unnamed.LoadableFuture;
import unnamed.FutureUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ThreadPools;
import unnamed.ProjectCompletableFactory;
import unnamed.ModelComponents;
import unnamed.WorkerTable;
import unnamed.WorkerMapModel;
import unnamed.RefreshPolicy;
import unnamed.PortalItemChecker;
import unnamed.ResourceUtils;
import unnamed.TypedTemplate;

public class ProjectCreator {
  private static final String TAG = ProjectCreator.class.getSimpleName();

  /**
   * Set by load and nulled after the first notification, so only one of onLoadSuccess or
   * onLoadError reaches it.
   */
  private Listener listener;
  /**
   * Assigned in load; notifyError and notifySuccess post through it, so load must run before any
   * notification is sent.
   */
  private Handler handler;
  /**
   * finishIfReady flips this once, so the model is built and loadAll is subscribed a single time
   * even if several completions find the state ready.
   */
  private AtomicBoolean loadStarted = new AtomicBoolean(false);

  /**
   * Shared by all async callbacks: the source item, the loaded map, the component builder and the
   * count of outstanding component loads.
   */
  private LoadState state = new LoadState();
  /**
   * Set by the stream handler in load and read by every later loading step, which all start after
   * it is assigned.
   */
  private ProjectConfig project;


  public ProjectCreator(@NonNull PortalItem item) {
    this.state.portalItem = item;
  }

  /**
   * Returns at once: the work runs on an executor and the result comes back through listener.
   */
  public void load(Listener listener) {
    this.listener = listener;
    this.handler = ThreadPools.getMainHandler();

    ThreadPools.getMultipleThreadExecutor().submit(new Runnable() {
      public void run() {
        // Without a network, no fetch is tried and NO_INTERNET is raised with a
        // SocketTimeoutException as its cause.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
          notifyError(new LoadException(LoadException.ErrorType.NO_INTERNET, new SocketTimeoutException()));
          return;
        }
        FutureUtils.addCallback(state.portalItem.fetchDataAsync(), new FutureCallback<InputStream>() {
          @Override
          public void onSuccess(InputStream stream) {
            handleStream(stream);
          }

          public void handleStream(InputStream stream) {
            // parse webMap and worker service config
            try {
              // Any exception here, including malformed JSON, goes to the catch and is never
              // rethrown.
              project = parseProject(stream);
            } catch (Exception e) {
              // After a parse failure the item is checked: a true result is reported as
              // PROJECT_DELETED, while false or a failed check is reported as UNKNOWN.
              PortalItemChecker.checkItemExists(state.portalItem.getItemId(), new FutureCallback<Boolean>() {
                public void onSuccess(Boolean deleted) {
                  handleDeleted(deleted);
                }

                public void handleDeleted(Boolean deleted) {
                  if (deleted) {
                    notifyError(new LoadException(LoadException.ErrorType.PROJECT_DELETED, e));
                  } else {
                    reportError(e);
                  }
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                  reportError(t);
                }
              });
              // Returning here keeps the checks below from reading a null project.
              return;
            }

            // The checks run in this order and only the first missing entry is reported; for
            // example, a config lacking both workers and tracks yields MISSING_WORKERS_JSON.
            LoadException checkFailure = null;

            if (project.workerWebMapId == null) {
              checkFailure = new LoadException(LoadException.ErrorType.MISSING_WORKER_WEBMAP_JSON, null);
            } else if (!hasServiceSource(project.workers)) {
              checkFailure = new LoadException(LoadException.ErrorType.MISSING_WORKERS_JSON, null);
            } else if (!hasServiceSource(project.assignments)) {
              checkFailure = new LoadException(LoadException.ErrorType.MISSING_ASSIGNMENTS_JSON, null);
            } else if (!hasServiceSource(project.tracks)) {
              checkFailure = new LoadException(LoadException.ErrorType.MISSING_TRACKS_JSON, null);
            } else if (!hasServiceSource(project.dispatchers)) {
              checkFailure = new LoadException(LoadException.ErrorType.MISSING_DISPATCHERS_JSON, null);
            }

            if (checkFailure != null) {
              notifyError(checkFailure);
            } else {
              // The worker web map id is resolved against the active account's portal.
              Portal portal = AccountManager2.getInstance().getActiveAccount().getPortal();
              PortalItem item = new PortalItem(portal, project.workerWebMapId);
              loadWebMap(new ArcGISMap(item));
            }
          }

          @Override
          public void onFailure(@NonNull final Throwable t) {
            // A failed fetch gets the same item check as a parse failure, with the fetch error
            // kept as the cause.
            PortalItemChecker.checkItemExists(state.portalItem.getItemId(), new FutureCallback<Boolean>() {
              public void onSuccess(Boolean deleted) {
                handleDeleted(deleted);
              }

              public void handleDeleted(Boolean deleted) {
                if (deleted) {
                  notifyError(new LoadException(LoadException.ErrorType.PROJECT_DELETED, t));
                } else {
                  reportError(t);
                }
              }

              @Override
              public void onFailure(@NonNull Throwable failure) {
                reportError(failure);
              }
            });
          }
        });
      }
    });
  }

  /**
   * A service counts as configured if either its item id or its url is present, and a null config
   * counts as absent; loadDispatchers and loadTracks use only the url.
   */
  private boolean hasServiceSource(ProjectConfig.ServiceConfig services) {
    return (services != null && (services.serviceItemId != null || services.url != null));
  }

  private void loadDispatchers() {
    // Dispatchers are optional: a missing or non-URL value, like a failed load below, still
    // decrements pendingCount so the finish is not blocked, and the builder gets no worker table.
    if (project.dispatchers.url == null || !Patterns.WEB_URL.matcher(project.dispatchers.url).matches()) {
      state.pendingCount.decrementAndGet();
      finishIfReady();
      return;
    }
    FeatureLayer layer = createFeatureLayer(project.dispatchers.url);
    WorkerTable table = new WorkerTable(layer);
    final LoadableFuture<WorkerTable> f = new LoadableFuture<>(table, new FutureCallback<WorkerTable>() {
      @Override
      public void onSuccess(WorkerTable wt) {
        handleTable(wt);
      }

      public void handleTable(WorkerTable wt) {
        state.builder.setWorkerTable(wt);
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }

      // The failure is swallowed, so the model is built without a dispatcher table.
      @Override
      public void onFailure(Throwable t) {
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }
    });
    f.load();
  }

  private void loadTracks() {
    // Tracks are optional in the same way as dispatchers. enabled and updateInterval come straight
    // from the project JSON and stay false and 0 when those keys are absent.
    if (project.tracks.url == null || !Patterns.WEB_URL.matcher(project.tracks.url).matches()) {
      state.pendingCount.decrementAndGet();
      finishIfReady();
      return;
    }
    FeatureLayer layer = createFeatureLayer(project.tracks.url);
    RefreshPolicy policy = new RefreshPolicy(layer, project.tracks.enabled, project.tracks.updateInterval);
    LoadableFuture<RefreshPolicy> f = new LoadableFuture<>(policy, new FutureCallback<RefreshPolicy>() {
      @Override
      public void onSuccess(RefreshPolicy p) {
        handlePolicy(p);
      }

      public void handlePolicy(RefreshPolicy p) {
        state.builder.setRefreshPolicy(p);
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }

      @Override
      public void onFailure(Throwable t) {
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }
    });
    f.load();
  }

  /**
   * Each layer carries the active account's portal credential. MANUAL_CACHE stops the table from
   * querying features on its own, so they are fetched only when requested explicitly.
   */
  private FeatureLayer createFeatureLayer(String url) {
    Credential credential = AccountManager2.getInstance().getActiveAccount().getPortal().getCredential();
    ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(url);
    serviceFeatureTable.setCredential(credential);
    serviceFeatureTable.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE);
    return new FeatureLayer(serviceFeatureTable);
  }

  /**
   * Gson fills only the annotated keys and leaves missing object fields null. The reader is closed
   * in finally and close errors are ignored, so a parse exception still reaches the catch in load.
   */
  private ProjectConfig parseProject(InputStream stream) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    Gson gson = new Gson();
    try {
      return gson.fromJson(reader, ProjectConfig.class);
    } finally {
      try {
        reader.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Fetches the map JSON, loads the chosen map, and moves on to the operational layers only if
   * none of its base layers failed.
   */
  private void loadWebMap(final ArcGISMap webMap) {
    fetchWebMapConfig(webMap, new FutureCallback<MapWithConfig>() {
      @Override
      public void onSuccess(MapWithConfig mapWithConfig) {
        handleConfig(mapWithConfig);
      }

      public void handleConfig(MapWithConfig mapWithConfig) {
        final LoadableFuture<ArcGISMap> f = new LoadableFuture<>(mapWithConfig.webMap, new FutureCallback<ArcGISMap>() {
          public void onSuccess(ArcGISMap loadedMapWithConfig) {
            handleLoaded(loadedMapWithConfig);
          }

          public void handleLoaded(ArcGISMap loadedMap) {
            // A map can finish loading even though a base layer failed; that case stops here as
            // FAILED_TO_LOAD_BASEMAP.
            if (isBasemapValid(loadedMap)) {
              state.webMap = loadedMap;
              loadOperationalLayers(mapWithConfig.config);
            } else {
              notifyError(new LoadException(LoadException.ErrorType.FAILED_TO_LOAD_BASEMAP, null));
            }
          }

          @Override
          public void onFailure(@NonNull Throwable t) {
            // The order decides the result: token and credential errors win over the basemap
            // check, which wins over the version code, and anything else is UNKNOWN. The basemap
            // check uses webMap, the map passed to loadWebMap.
            if (t instanceof ArcGISRuntimeException) {
              ArcGISRuntimeException ex = (ArcGISRuntimeException) t;
              if (isTokenRequired(ex)) {
                notifyError(new LoadException(LoadException.ErrorType.TOKEN_REQUIRED, t));
              } else if (isInvalidCredentials(ex)) {
                notifyError(new LoadException(LoadException.ErrorType.INVALID_CREDENTIALS, t));
              } else if (!isBasemapValid(webMap)) {
                notifyError(new LoadException(LoadException.ErrorType.FAILED_TO_LOAD_BASEMAP, t));
              } else if (isPreV2Webmap(ex)) {
                notifyError(new LoadException(LoadException.ErrorType.PRE_V2_WEBMAP, t));
              } else {
                reportError(t);
              }
            } else {
              if (!isBasemapValid(webMap)) {
                notifyError(new LoadException(LoadException.ErrorType.FAILED_TO_LOAD_BASEMAP, t));
              } else {
                reportError(t);
              }
            }
          }
        });
        f.load();
      }

      @Override
      public void onFailure(Throwable t) {
        reportError(t);
      }
    });
  }

  /**
   * Matches code 22 only when the cause carries exactly this message; the comparison is
   * case-sensitive, so any change in wording stops the match.
   */
  private boolean isTokenRequired(ArcGISRuntimeException ex) {
    return ex.getErrorCode() == 22 &&
            ex.getCause() != null &&
            "Token Required".equals(ex.getCause().getMessage());
  }

  /**
   * Same code as isTokenRequired; only the exact cause message tells the two apart.
   */
  private boolean isInvalidCredentials(ArcGISRuntimeException ex) {
    return ex.getErrorCode() == 22 &&
            ex.getCause() != null &&
            "You are not authorized to access this information".equals(ex.getCause().getMessage());
  }

  /**
   * Only the error code is compared; the cause is not inspected.
   */
  private boolean isPreV2Webmap(ArcGISRuntimeException ex) {
    return ex.getErrorCode() == 7009;
  }

  /**
   * Reads the map item's raw JSON once for two uses: possibly rebuilding the map, and parsing
   * layer ids and urls into WebMapConfig. An item that is not a PortalItem fails at once.
   */
  private void fetchWebMapConfig(final ArcGISMap originalMap, final FutureCallback<MapWithConfig> callback) {
    Item item = originalMap.getItem();
    if (!(item instanceof PortalItem)) {
      callback.onFailure(new RuntimeException("invalid item type"));
    } else {
      FutureUtils.addCallback(((PortalItem) item).fetchDataAsync(), new FutureCallback<InputStream>() {
        @Override
        public void onSuccess(InputStream stream) {
          handleStream(stream);
        }

        public void handleStream(InputStream stream) {
          String json = StringUtils.readString(stream);
          // Empty JSON fails before any parsing is tried.
          if (StringUtils.isEmpty(json)) {
            callback.onFailure(new RuntimeException("Error reading webmap JSON"));
          } else {
            // A version 1.9 webmap is upgraded to version 2.0
            ArcGISMap retrievedMap = null;
            try {
              JSONObject root = new JSONObject(json);
              // getString throws when version is missing, and that fails the callback instead of
              // falling back to originalMap.
              String version = root.getString("version");
              // This is an equality test: only exactly 1.9 is rewritten, so 1.8 or 2.1 keep
              // originalMap.
              if (!StringUtils.isEmpty(version) && "1.9".compareTo(version) == 0) {
                root.put("version", "2.0");
                retrievedMap = ArcGISMap.fromJson(root.toString());
              }
            } catch (JSONException e) {
              callback.onFailure(e);
              return;
            }

            if (retrievedMap == null) {
              retrievedMap = originalMap;
            }
            // The config is parsed from the unmodified JSON; only operationalLayers is read later.
            WebMapConfig config = new Gson().fromJson(json, WebMapConfig.class);
            MapWithConfig mapWithConfig = new MapWithConfig(retrievedMap, config);
            callback.onSuccess(mapWithConfig);
          }
        }

        @Override
        public void onFailure(Throwable t) {
          callback.onFailure(t);
        }
      });
    }
  }

  /**
   * Part of the web map JSON, used to map runtime layer ids to their source item id or url.
   */
  static class WebMapConfig {
    @SerializedName("operationalLayers")
    public List<LayerConfig> operationalLayers;

    private WebMapConfig() {}
  }

  /**
   * layerId is compared with Layer.getId in findLayerConfig; itemId and url feed matchesLayer.
   */
  static class LayerConfig {
    @SerializedName("url")
    String url;
    @SerializedName("itemId")
    String itemId;
    @SerializedName("id")
    String layerId;

    private LayerConfig() {}
  }

  /**
   * Shape of the project item JSON. load null-checks workerWebMapId and the four service entries
   * before use.
   */
  static class ProjectConfig {
    @SerializedName("workerWebMapId")
    public String workerWebMapId;
    @SerializedName("assignments")
    public ServiceConfig assignments;
    @SerializedName("workers")
    public ServiceConfig workers;
    @SerializedName("dispatchers")
    public ServiceConfig dispatchers;
    @SerializedName("tracks")
    public TracksConfig tracks;
    @SerializedName("assignmentIntegrations")
    public List<TypedTemplate> assignmentIntegrations;

    private ProjectConfig() {}

    /**
     * Either field can identify the service, and matchesLayer accepts a match on either.
     */
    class ServiceConfig {
      @SerializedName("serviceItemId")
      public String serviceItemId;
      @SerializedName("url")
      public String url;


    }

    class TracksConfig extends ServiceConfig {
      @SerializedName("updateInterval")
      public long updateInterval;
      @SerializedName("enabled")
      public boolean enabled;


    }
  }

  /**
   * Tries item ids first and falls back to urls, each compared through StringUtils.matches.
   */
  private static boolean matchesLayer(LayerConfig layerConfig, ProjectConfig.ServiceConfig svcConfig) {
    return (StringUtils.matches(layerConfig.itemId, svcConfig.serviceItemId) ||
        StringUtils.matches(layerConfig.url, svcConfig.url));
  }

  /**
   * Runs only after state.webMap is set. Each feature layer goes to the first of assignments,
   * workers and tracks whose config it fits, so a layer matching two services is taken by the
   * earlier one, and a later matching layer replaces an earlier one.
   */
  private void loadOperationalLayers(WebMapConfig webMapConfig) {
    LayerList layers = state.webMap.getOperationalLayers();
    FeatureLayer assignmentsLayer = null;
    FeatureLayer workersLayer = null;
    Layer tracksLayer = null;

    for (Layer l : layers) {
      if (l instanceof FeatureLayer) {
        LayerConfig layerConfig = findLayerConfig(webMapConfig, l.getId());
        if (matchesLayer(layerConfig, project.assignments)) {
          assignmentsLayer = (FeatureLayer) l;
        } else if (matchesLayer(layerConfig, project.workers)) {
          workersLayer = (FeatureLayer) l;
        } else if (matchesLayer(layerConfig, project.tracks)) {
          tracksLayer = l;
        }
      }
    }

    // Remove the tracks layer from the operational layers
    if (tracksLayer != null) {
      // The tracks layer leaves the map before the checks below, so it is removed even if one of
      // them then fails.
      layers.remove(tracksLayer);
    }

    // Both layers are required; these errors return before any component load starts, so
    // pendingCount stays at 4.
    if (assignmentsLayer == null) {
      notifyError(new LoadException(LoadException.ErrorType.MISSING_ASSIGNMENTS, null));
      return;
    }

    if (workersLayer == null) {
      notifyError(new LoadException(LoadException.ErrorType.MISSING_WORKERS, null));
      return;
    }

    // Load the AssignmentLayer
    LoadableFuture<AssignmentLayer> f1 = new LoadableFuture<>(
        new AssignmentLayer(assignmentsLayer, project.assignmentIntegrations),
        new FutureCallback<AssignmentLayer>() {
      public void onSuccess(AssignmentLayer layer) {
        handleAssignments(layer);
      }

      public void handleAssignments(AssignmentLayer a) {
        state.builder.setModel(a);
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }

      // Unlike dispatchers and tracks, this failure is final and does not decrement pendingCount,
      // so finishIfReady never builds a model.
      @Override
      public void onFailure(Throwable t) {
        notifyError(new LoadException(LoadException.ErrorType.FAILED_TO_LOAD_ASSIGNMENTS, t));
      }
    });
    f1.load();

    // Load the WorkerService
    LoadableFuture<WorkerService> f2 = new LoadableFuture<>(
        new WorkerService(workersLayer),
        new FutureCallback<WorkerService>() {
      public void onSuccess(WorkerService service) {
        handleService(service);
      }

      public void handleService(WorkerService service) {
        state.builder.setWorkerService(service);
        state.pendingCount.decrementAndGet();
        finishIfReady();
      }

      // As with assignments, a failure here is final and leaves pendingCount above zero.
      @Override
      public void onFailure(Throwable t) {
        notifyError(new LoadException(LoadException.ErrorType.FAILED_TO_LOAD_WORKERS, t));
      }
    });
    f2.load();

    // These start last; each one decrements pendingCount whether it loads, fails or is skipped.
    // For example, 4 becomes 3 after assignments, 2 after workers, 1 after a skipped dispatchers,
    // and 0 after tracks, and that last call builds the model.
    loadDispatchers();
    loadTracks();
  }

  /**
   * Called from several load callbacks. The lock and the compareAndSet let only the first call
   * that sees a ready state continue.
   */
  private synchronized void finishIfReady() {
    if (!state.isReady() || !loadStarted.compareAndSet(false, true)) {
      return;
    }
    // Initialize the model with the loaded components
    final WorkerMapModel model = state.buildResult();
    ProjectCompletableFactory f = new ProjectCompletableFactory(model);
    // doOnComplete sits upstream of onErrorComplete, so it fires only on a real completion. Errors
    // are mapped to a LoadException and then swallowed, which is why subscribe needs no error
    // handler.
    f.loadAll()
        .doOnComplete(new Action() {
          public void run() {
            notifySuccess(model);
          }
        })
        .doOnError(new Consumer<Throwable>() {
          public void accept(@io.reactivex.annotations.NonNull Throwable t) {
            handleError(t);
          }

          public void handleError(@io.reactivex.annotations.NonNull Throwable t) {
            // A NoActiveWorkerException becomes NOT_A_WORKER; any other error becomes UNKNOWN.
            if (t instanceof WorkerService.NoActiveWorkerException) {
              notifyError(new LoadException(LoadException.ErrorType.NOT_A_WORKER, t));
            } else {
              reportError(t);
            }
          }
        })
        .onErrorComplete().subscribe();
  }

  /**
   * Fallback for failures that were not classified; its message is the timeout string.
   */
  private void reportError(Throwable t) {
    notifyError(new LoadException(LoadException.ErrorType.UNKNOWN, t));
  }

  /**
   * Posted through handler and guarded by the same instance lock as finishIfReady. Clearing
   * listener makes only the first outcome count, whether error or success.
   */
  private void notifyError(final LoadException ex) {
    handler.post(new Runnable() {
      public void run() {
        synchronized (ProjectCreator.this) {
          if (listener != null) {
            listener.onLoadError(ex);
            listener = null;
          }
        }
      }
    });
  }

  private void notifySuccess(final WorkerMapModel model) {
    handler.post(new Runnable() {
      public void run() {
        synchronized (ProjectCreator.this) {
          if (listener != null) {
            listener.onLoadSuccess(model);
            listener = null;
          }
        }
      }
    });
  }

  /**
   * True only if a basemap and its layer list exist and no base layer has FAILED_TO_LOAD; an empty
   * list counts as valid, and so do layers still loading.
   */
  private boolean isBasemapValid(ArcGISMap map) {
    Basemap basemap = map.getBasemap();
    if (basemap == null) {
      return false;
    }

    LayerList baseLayers = basemap.getBaseLayers();
    if (baseLayers == null) {
      return false;
    }

    return Iterables.isEmpty(Iterables.filter(baseLayers, new Predicate<Layer>() {
      public boolean apply(Layer layer) {
        return isLoadFailed(layer);
      }

      public boolean isLoadFailed(Layer layer) {
        return layer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD;
      }
    }));
  }

  /**
   * Linear search by layer id that returns the first match, or null if none; TextUtils.equals
   * treats two nulls as equal.
   */
  private static LayerConfig findLayerConfig(WebMapConfig config, String layerId) {
    LayerConfig matched = null;
    for (LayerConfig l : config.operationalLayers) {
      if (TextUtils.equals(l.layerId, layerId)) {
        matched = l;
        break;
      }
    }
    return matched;
  }

  /**
   * Pairs the map to load with the config parsed from the same JSON, handed from fetchWebMapConfig
   * to loadWebMap.
   */
  class MapWithConfig {
    ArcGISMap webMap;
    WebMapConfig config;

    public MapWithConfig(ArcGISMap webMap, WebMapConfig config) {
      this.webMap = webMap;
      this.config = config;
    }


  }

  /**
   * Progress of one load, shared by every callback: readiness needs both map and item set and
   * every component load settled.
   */
  class LoadState {
    private ArcGISMap webMap;
    private PortalItem portalItem;
    private ModelComponents.Builder builder = new ModelComponents.Builder();
    // wait for 4 loads: assignments, workers, dispatchers and tracks
    private AtomicInteger pendingCount = new AtomicInteger(4);

    private LoadState() {}

    /**
     * webMap is set before any component load starts, so pendingCount reaching zero is the
     * deciding check.
     */
    private boolean isReady() {
      return webMap != null && portalItem != null && pendingCount.get() == 0;
    }

    /**
     * Called once, from finishIfReady, after all four component loads have settled.
     */
    private WorkerMapModel buildResult() {
      return new WorkerMapModel(webMap, portalItem, builder.build());
    }
  }

  /**
   * Carries an ErrorType for callers to branch on. The cause is null for validation errors such as
   * the MISSING_*_JSON types.
   */
  public static class LoadException extends Exception {
    public enum ErrorType {
      FAILED_TO_LOAD_ASSIGNMENTS,
      MISSING_ASSIGNMENTS,
      FAILED_TO_LOAD_WORKERS,
      MISSING_WORKERS,
      PROJECT_DELETED,
      PRE_V2_WEBMAP,
      NOT_A_WORKER,
      TOKEN_REQUIRED,
      INVALID_CREDENTIALS,
      FAILED_TO_LOAD_BASEMAP,
      NO_INTERNET,
      MISSING_ASSIGNMENTS_JSON,
      MISSING_WORKERS_JSON,
      MISSING_DISPATCHERS_JSON,
      MISSING_WORKER_WEBMAP_JSON,
      MISSING_TRACKS_JSON,
      UNKNOWN
    }

    private ErrorType errorType;

    public LoadException(ErrorType type, Throwable cause) {
      super(cause);
      this.errorType = type;
    }

    @Override
    public String getLocalizedMessage() {
      // TOKEN_REQUIRED is the only type without a case, so its message stays null.
      String message = null;
      switch (errorType) {
        case PROJECT_DELETED:
          message = ResourceUtils.getString(R.string.deleted_project_message);
          break;
        case MISSING_ASSIGNMENTS:
          message = ResourceUtils.getString(R.string.missing_assignment_layer_message);
          break;
        case MISSING_WORKERS:
          message = ResourceUtils.getString(R.string.missing_worker_layer_message);
          break;
        case PRE_V2_WEBMAP:
          message = ResourceUtils.getString(R.string.update_map_message);
          break;
        case NOT_A_WORKER:
          message = ResourceUtils.getString(R.string.not_a_worker_message);
          break;
        case UNKNOWN:
          message = ResourceUtils.getString(R.string.eaf_operation_timeout_message);
          break;
        case FAILED_TO_LOAD_ASSIGNMENTS:
          message = ResourceUtils.getString(R.string.failed_loading_assignments_layer);
          break;
        case FAILED_TO_LOAD_WORKERS:
          message = ResourceUtils.getString(R.string.failed_loading_workers_layer);
          break;
        case INVALID_CREDENTIALS:
          message = ResourceUtils.getString(R.string.eaf_invalid_credentials_message);
          break;
        case FAILED_TO_LOAD_BASEMAP:
          message = ResourceUtils.getString(R.string.eaf_basemap_load_error_message);
          break;
        case NO_INTERNET:
          message = ResourceUtils.getString(R.string.eaf_no_internet_connection);
          break;
        case MISSING_ASSIGNMENTS_JSON:
          message = ResourceUtils.getString(R.string.json_missing_assignments_service);
          break;
        case MISSING_DISPATCHERS_JSON:
          message = ResourceUtils.getString(R.string.json_missing_dispatchers_service);
          break;
        case MISSING_TRACKS_JSON:
          message = ResourceUtils.getString(R.string.json_missing_tracks_service);
          break;
        case MISSING_WORKERS_JSON:
          message = ResourceUtils.getString(R.string.json_missing_workers_service);
          break;
        case MISSING_WORKER_WEBMAP_JSON:
          message = ResourceUtils.getString(R.string.json_missing_worker_web_map_id);
          break;
      }
      return message;
    }

    public ErrorType getErrorType() {
      return errorType;
    }
  }

  /**
   * At most one method is called per load, and it is called through the handler.
   */
  public interface Listener {
    void onLoadSuccess(WorkerMapModel model);

    void onLoadError(LoadException ex);
  }
}
