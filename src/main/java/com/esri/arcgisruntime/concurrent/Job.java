package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.async.Account2;
import com.esri.arcgisruntime.internal.async.ExceptionUtils;
import com.esri.arcgisruntime.internal.async.ListenerRunner;
import com.esri.arcgisruntime.internal.async.RunnableList;
import com.esri.arcgisruntime.internal.async.WrapperCache;
import com.esri.arcgisruntime.internal.io.AppContext;
import com.esri.arcgisruntime.internal.io.download.FileDownloader;
import com.esri.arcgisruntime.internal.io.http.multipart.MultipartRequestResource;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobDoneCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreProgressChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequestType;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.request.HttpRequestExecutor;
import com.esri.arcgisruntime.internal.request.RequestCompleter;
import com.esri.arcgisruntime.internal.util.CollectionConverter;
import com.esri.arcgisruntime.internal.util.Converters;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An operation progress tracker including its current status,
 * messages and result.
 * <p>
 * A job monitors and represents the state and progress of an operation's
 * execution. The current messages, progress, error as well as overall job
 * status are made available to the client via the job's properties.
 * <p>
 * A job starts off as {@link Status#NOT_STARTED} when it is initially created.
 * The job status will remain as {@link Status#NOT_STARTED} until {@link #start()}
 * is called.
 * <p>
 * When the job is done, the listeners added with {@link #addJobDoneListener(Runnable)}
 * are invoked. The error information of a failed job is captured within {@link #getError()}.
 * <p>
 * A paused job has the status {@link Status#PAUSED}.
 */
public abstract class Job implements JsonSerializable, RemoteResource {

  /**
   * A host equal to this value, or ending in a dot plus this value, counts as the same host when
   * deciding whether the job's credential may be sent.
   */
  private static final String ARCGIS_DOT_COM = "arcgis.com";

  /**
   * A status message of a job.
   */
  public static final class Message {

    private final CoreJobMessage mCoreJobMessage;

    /**
     * Returns the message
     *
     * @return the message
     */
    public String getMessage() {
      return mCoreJobMessage.getMessage();
    }

    // used internally
    public CoreJobMessage getInternal() {
      return mCoreJobMessage;
    }

    //used internally
    public static Message createFromInternal(CoreJobMessage coreJobMessage) {
      return (coreJobMessage != null) ?
          new Message(coreJobMessage) :
          null;
    }

    private Message(CoreJobMessage coreJobMessage) {
      mCoreJobMessage = coreJobMessage;
    }
  }

  /**
   * List of possible job states
   */
  public enum Status {
    /**
     * Job is created but not started.
     */
    NOT_STARTED,
    /**
     * Job has been started and is running.
     */
    STARTED,
    /**
     * Job has been paused.
     */
    PAUSED,
    /**
     * Job has finished successfully.
     */
    SUCCEEDED,
    /**
     * Job has finished unsuccessfully.
     */
    FAILED
  }

  /**
   * Handed to each RequestCompleter created for an HTTP request.
   */
  private final List<RequestCompleter> mPendingRequests = new ArrayList<>();
  /**
   * Replaced by each file request, so it refers only to the most recent download.
   */
  private FileDownloader mFileDownloadHelper;
  private String mUri;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private ArcGISRuntimeException mError;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * The four core callbacks are field initializers, so they exist before the constructor registers
   * them.
   */
  private final CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener =
      new CoreRequestRequiredCallbackListener() {

        @Override
        public void requestRequired(CoreRequest coreRequest) {
          onRequestRequired(coreRequest);
        }
      };

  private final CoreJobDoneCallbackListener mCoreJobDoneCallbackListener =
      new CoreJobDoneCallbackListener() {

        @Override
        public void jobDone() {
          // Removal runs in finally, so a done listener that throws cannot leave this job in
          // WRAPPER_CACHE.
          try {
            mJobDoneRunners.runAll();
          } finally {
            // Remove this job from the cache
            WRAPPER_CACHE.remove(mCoreJob.getHandle());
          }
        }
      };
  private final CoreJobChangedCallbackListener mCoreJobChangedCallbackListener =
      new CoreJobChangedCallbackListener() {

        @Override
        public void jobChanged() {

          // The list is a CopyOnWriteArrayList, so this loop walks a snapshot. Listeners may add
          // or remove themselves during dispatch without a ConcurrentModificationException.
          for (Iterator<Account2> it = mJobChangedRunners
              .iterator(); it.hasNext(); ) {
            Account2 runner = it
                .next();
            runner.execute();
          }
        }
      };
  private final CoreProgressChangedCallbackListener mCoreProgressChangedCallbackListener =
      new CoreProgressChangedCallbackListener() {
        @Override
        public void progressChanged() {

          // Uses the same snapshot iteration as the job-changed callback.
          for (Iterator<Account2> it = mProgressChangedRunners.iterator(); it.hasNext(); ) {
            Account2 runner = it
                .next();
            runner.execute();
          }

        }
      };

  /**
   * Holds started jobs keyed by core handle. Entries are added in start and removed when the job
   * is done.
   */
  private static final WrapperCache<Long, Job> WRAPPER_CACHE = new WrapperCache<>();

  private final RunnableList mJobDoneRunners = new RunnableList();
  /**
   * Listeners are stored wrapped in ListenerRunner. The remove methods find them again by
   * comparing getRunnable with the caller's Runnable.
   */
  private final List<Account2> mJobChangedRunners = new CopyOnWriteArrayList<>();
  private final List<Account2> mProgressChangedRunners = new CopyOnWriteArrayList<>();

  /**
   * Returns the result of the job's operation.
   *
   * @return the result of the job's operation
   * @see #getStatus()
   */
  public abstract Object getResult();

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Sets the Uri to access the job content.
   *
   * @param uri the location of the job content
   */
  @Deprecated
  public void setUri(String uri) {
    mUri = uri;
  }

  /**
   * Returns the Uri for the service and REST resource this object represents.
   *
   * @return the complete URI for the service and REST resource this object represents
   */
  @Override
  public String getUri() {
    return mUri;
  }

  /**
   * Creates a job from a JSON string.
   *
   * @param json a JSON string encoding the job to be created
   * @return the created job
   */
  public static Job fromJson(String json) {
    Preconditions.checkNotNull(json, "json");
    return Converters.toJob(CoreJob.fromJSON(json));
  }

  @Override
  public String toJson() {
    return mCoreJob.toJSON();
  }

  /**
   * Returns a map of unknown JSON values.
   *
   * @return an unmodifiable, empty map of unknown JSON values
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Built once as an empty unmodifiable map. Nothing in this class adds to it, so callers always
    // see it empty.
    if (mUnknownJson == null) {
      mUnknownJson = Collections
          .unmodifiableMap(new HashMap<String, Object>(0));
    }

    return mUnknownJson;
  }

  /**
   * Returns a map of unsupported JSON values.
   *
   * @return an unmodifiable, empty map of unsupported JSON values
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections
          .unmodifiableMap(new HashMap<String, Object>(0));
    }

    return mUnsupportedJson;
  }

  /**
   * Returns the error information related to this job.
   *
   * @return An {@link ArcGISRuntimeException} that describes the error
   */
  public ArcGISRuntimeException getError() {
    // The first non-null error is kept for the life of the wrapper. While the core reports none,
    // each call asks again.
    if (mError == null) {
      mError = ArcGISRuntimeException.createFromInternal(
          mCoreJob.getError());
    }
    return mError;
  }

  /**
   * Returns the messages of a Job.
   *
   * @return a list of messages
   */
  public List<Message> getMessages() {
    // A fresh list is converted on every call, unlike the cached error.
    return ListConverter.toList(mCoreJob.getMessages());
  }

  /**
   * Returns the progress as a percent complete of a Job.
   *
   * @return the percent complete
   * @see Status
   */
  public int getProgress() {
    return mCoreJob.getProgress();
  }

  /**
   * Returns the current status of the job.
   * <p>
   * A {@link Job} status can be {@link Status#NOT_STARTED}, {@link Status#STARTED}, {@link Status#PAUSED}, {@link Status#SUCCEEDED} or {@link Status#FAILED}.
   *
   * @return the {@link Status} of this {@link Job}
   */
  public Status getStatus() {
    return Converters.toJobStatus(mCoreJob.getStatus());
  }

  /**
   * Returns the ID of this job on the server.
   *
   * @return the ID of this job on the server
   */
  public String getServerJobId() {
    return mCoreJob.getServerJobId();
  }

  /**
   * Attempts to cancel this job.
   *
   * @return a boolean indicating whether this job was cancelled
   */
  public boolean cancel() {
    return mCoreJob.cancel();
  }

  /**
   * Attempts to pause this job.
   *
   * @return a boolean indicating whether this job was paused
   */
  public boolean pause() {
    return mCoreJob.pause();
  }

  /**
   * Executes the job and returns a boolean indicating whether this job has
   * started successfully.
   *
   * @return a boolean indicating whether this job has started successfully
   */
  public boolean start() {
    // Locking on the cache keeps the status check, the put and the start together. Two concurrent
    // start calls therefore cannot both register against a NOTSTARTED job.
    synchronized (WRAPPER_CACHE) {
      // Only a job not yet started is registered, so a paused or finished job is not added again.
      if (mCoreJob.getStatus() == CoreJobStatus.NOTSTARTED) {
        // Cache this Job so that the same wrapper is returned for the lifetime of the job.
        WRAPPER_CACHE.put(mCoreJob.getHandle(), this);
      }
      return mCoreJob.start();
    }
  }

  /**
   * Adds a listener to {@link Runnable} that will be invoked when job is done.
   * Job done means that the job has completed successfully or otherwise.
   *
   * @param runnable listener that when invoked indicates that job is done
   */
  public void addJobDoneListener(Runnable runnable) {
    Preconditions.checkNotNull(runnable, "listener");
    mJobDoneRunners.add(runnable);
  }

  /**
   * Removes a listener that was added to receive notification that the job has
   * completed
   *
   * @param runnable listener that when invoked indicates that job is done
   * @return a boolean indicating whether the listener was removed
   */
  public boolean removeJobDoneListener(Runnable runnable) {
    return mJobDoneRunners.remove(runnable);
  }

  /**
   * Adds a listener to {@link Runnable} that will be invoked when the job has
   * changed.
   *
   * @param runnable listener that when invoked indicates that the job has
   * changed
   */
  public void addJobChangedListener(Runnable runnable) {
    Preconditions.checkNotNull(runnable, "listener");
    mJobChangedRunners.add(new ListenerRunner(runnable));
  }

  /**
   * Removes a listener that was added to receive notifications when the job
   * has changed.
   *
   * @param runnable listener that when invoked indicates that that the job has
   * changed
   * @return a boolean indicating whether the listener was removed
   */
  public boolean removeJobChangedListener(Runnable runnable) {
    // Matches by reference, not equals. If the same Runnable was added twice, only the first
    // wrapper is removed per call.
    for (Account2 runner : mJobChangedRunners) {
      if (runner.getRunnable() == runnable) {
        return mJobChangedRunners.remove(runner);
      }
    }

    return false;
  }

  /**
   * Adds a listener to {@link Runnable} that will be invoked when there is a change to
   * progress of the job.
   *
   * @param runnable listener that when invoked indicates that progress
   * has changed
   */
  public void addProgressChangedListener(Runnable runnable) {
    Preconditions.checkNotNull(runnable, "listener");
    mProgressChangedRunners.add(new ListenerRunner(runnable));
  }

  /**
   * Removes a listener that was added to receive progress of the job.
   *
   * @param runnable listener that when invoked indicates that progress
   * has changed
   * @return a boolean indicating whether the listener was removed
   */
  public boolean removeProgressChangedListener(Runnable runnable) {
    for (Account2 runner : mProgressChangedRunners) {
      if (runner.getRunnable() == runnable) {
        return mProgressChangedRunners.remove(runner);
      }
    }

    return false;
  }

  private final CoreJob mCoreJob;

  public CoreJob getInternal() {
    return mCoreJob;
  }

  /**
   * mCoreJob must be assigned before the listeners are registered, because the done callback reads
   * its handle.
   */
  protected Job(CoreJob coreJob) {
    mCoreJob = coreJob;

    mCoreJob.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
    mCoreJob.setJobDoneCallbackListener(mCoreJobDoneCallbackListener);
    mCoreJob.setJobChangedCallbackListener(mCoreJobChangedCallbackListener);
    mCoreJob.setProgressChangedCallbackListener(mCoreProgressChangedCallbackListener);
  }

  protected void onRequestRequired(final CoreRequest coreRequest) {
    // If mUri is not set then set it to be the first URL we encounter.
    if (StringUtils.isNullOrEmpty(getUri())) {
      setUri(coreRequest.getUri());
    }
    if (coreRequest instanceof CoreFileRequest) {

      RemoteResource resource;

      if (getCredential() != null && !sameHost(getUri(), coreRequest.getUri())) {
        // the request goes to another host, so don't apply the job's credential
        // (we need to create a new object with no credential)
        resource = new AppContext(
            coreRequest.getUri(), null, getRequestConfiguration());
      } else {
        // same host as mUri (or both on arcgis.com), so the job itself is used as the resource
        resource = this;
      }
      mFileDownloadHelper = new FileDownloader((CoreFileRequest)coreRequest,
          resource);

      // Completion is reported back to the core from the done listener, not from this thread.
      final ListenableFuture<?> downloadFuture = mFileDownloadHelper.download();
      downloadFuture.addDoneListener(new Runnable() {

        @Override
        public void run() {

          try {
            downloadFuture.get();
            // A canceled request is never completed again, on success or on failure.
            if (!coreRequest.isCanceled()) {
              coreRequest.complete(null, null);
            }
          } catch (Exception anyException) {
            if (!coreRequest.isCanceled()) {
              // The exception thrown by get is unwrapped so the core receives the underlying
              // cause.
              Throwable unwrappedException = ExceptionUtils.unwrap(anyException);
              coreRequest.complete(null, unwrappedException);
            }
          }
        }
      });
    } else if (coreRequest instanceof CoreHttpRequest) {
      // Disposed in the finally below, whichever branch runs or throws.
      CoreStringDictionary coreRequestHeaders = coreRequest.getHeaders();
      try {
        ListenableFuture<?> httpFuture = null;
        if (coreRequest.getRequestType() == CoreRequestType.MULTIPARTPOST) {
          // Disposed after the multipart call whether or not it throws.
          CoreArray mpAttachments = coreRequest.getAttachments();
          if (mpAttachments != null) {
            try {
              // only the first attachment is sent with the multipart request
              CoreRequestAttachment httpRequestAttachment = mpAttachments
                  .getElement(0L).getAsRequestAttachment();
              httpFuture = HttpRequestExecutor.executeMultipart(coreRequest, new MultipartRequestResource(this, coreRequest
                  .getUri(), CollectionConverter.toMap(coreRequestHeaders), httpRequestAttachment));
            } finally {
              mpAttachments.dispose();
            }
          }
        } else {
          // POST requests are sent as POST
          boolean asQueryAndPostFallback =
              (coreRequest.getRequestType() == CoreRequestType.POST);

          httpFuture = HttpRequestExecutor.execute(coreRequest,
              this /* as RemoteResource */,
              coreRequest.getUri(),
              CollectionConverter.toMap(coreRequestHeaders), false,
              asQueryAndPostFallback);
        }
        // Complete the Request Async
        new RequestCompleter(
            coreRequest, httpFuture, mPendingRequests).completeAsync();
      } finally {
        if (coreRequestHeaders != null) {
          coreRequestHeaders.dispose();
        }
      }
    } else {
      // Request kinds other than file and HTTP make this callback throw.
      throw new UnsupportedOperationException("Not implemented");
    }
  }

  /**
   * Checks whether the two urls have the same host or both belong to the arcgis.com domain
   */
  private boolean sameHost(String currentUrl, String coreRequstUrl) {
    // Lowercased so the host comparison ignores case.
    String currentHost = getHost(currentUrl).toLowerCase();
    String coreHost = getHost(coreRequstUrl).toLowerCase();

    return currentHost.equalsIgnoreCase(coreHost) || (isArcgisDomain(currentHost) && isArcgisDomain(coreHost));
  }

  private String getHost(String url) {
    // An unparseable URL yields an empty host, which matches only another empty host and is never
    // an arcgis.com host.
    String host = "";
    try {
      URL urlObject = new URL(url);
      host = urlObject.getHost();
    } catch (MalformedURLException e) {
      // ignore
    }
    return host;
  }

  private boolean isArcgisDomain(String host) {
    // The leading dot rules out look-alikes: "tiles.arcgis.com" matches, "myarcgis.com" does not.
    return host.equals(ARCGIS_DOT_COM) || host.endsWith('.' + ARCGIS_DOT_COM);
  }

}
