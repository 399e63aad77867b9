// Stand-in for the mapping runtime's native job: runs its work on a background thread, from not started through
// started (and paused) to succeeded or failed, with progress, messages and a JSON form.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

public class CoreJob {

  /** What a job does; it reports through the job and calls checkpoint between steps. */
  public interface Work {
    Object run(CoreJob job) throws Exception;
  }

  private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

  private final long mHandle = NEXT_HANDLE.getAndIncrement();
  private final String mType;
  private final JSONObject mParameters;
  private final Work mWork;
  private final CoreVector mMessages = new CoreVector();
  private CoreJobStatus mStatus = CoreJobStatus.NOTSTARTED;
  private int mProgress;
  private boolean mCanceled;
  private Object mResult;
  private Throwable mFailure;
  private String mServerJobId = "";
  private CoreJobChangedCallbackListener mJobChangedListener;
  private CoreJobDoneCallbackListener mJobDoneListener;
  private CoreProgressChangedCallbackListener mProgressChangedListener;
  private CoreRequestRequiredCallbackListener mRequestRequiredListener;

  /**
   * @param type the kind of job, kept in its JSON
   * @param parameters what the work needs, kept in its JSON so that a job can be made again from it
   */
  public CoreJob(String type, JSONObject parameters, Work work) {
    mType = type;
    mParameters = parameters;
    mWork = work;
  }

  public static CoreJob fromJSON(String json) {
    try {
      JSONObject object = new JSONObject(json);
      String type = object.getString("type");
      JSONObject parameters = object.getJSONObject("parameters");
      CoreJob job = new CoreJob(type, parameters, CoreExportTileCacheTask.createWork(type, parameters));
      job.mStatus = CoreJobStatus.valueOf(object.getString("status"));
      // a job that was running when saved is started again from the beginning
      if (job.mStatus == CoreJobStatus.STARTED || job.mStatus == CoreJobStatus.PAUSED) {
        job.mStatus = CoreJobStatus.NOTSTARTED;
      }
      job.mProgress = object.optInt("progress");
      job.mServerJobId = object.optString("serverJobId");
      JSONArray messages = object.optJSONArray("messages");
      for (int i = 0; messages != null && i < messages.length(); i++) {
        job.mMessages.add(new CoreJobMessage(messages.getString(i)));
      }
      if (object.has("result")) {
        job.mResult = CoreExportTileCacheTask.resultFromJson(type, object.get("result"));
      }
      if (object.has("error")) {
        job.mFailure = new Exception(object.getString("error"));
      }
      return job;
    } catch (JSONException e) {
      throw new IllegalArgumentException("Not a job's JSON: " + e.getMessage(), e);
    }
  }

  public synchronized String toJSON() {
    try {
      JSONObject object = new JSONObject();
      object.put("type", mType);
      object.put("parameters", mParameters);
      object.put("status", mStatus.name());
      object.put("progress", mProgress);
      object.put("serverJobId", mServerJobId);
      JSONArray messages = new JSONArray();
      for (Object message : mMessages.toList()) {
        messages.put(((CoreJobMessage) message).getMessage());
      }
      object.put("messages", messages);
      if (mResult != null) {
        object.put("result", CoreExportTileCacheTask.resultToJson(mResult));
      }
      if (mFailure != null) {
        object.put("error", String.valueOf(mFailure.getMessage()));
      }
      return object.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public long getHandle() {
    return mHandle;
  }

  public String getType() {
    return mType;
  }

  public synchronized CoreJobStatus getStatus() {
    return mStatus;
  }

  public synchronized int getProgress() {
    return mProgress;
  }

  public CoreVector getMessages() {
    return new CoreVector(mMessages.toList());
  }

  public synchronized String getServerJobId() {
    return mServerJobId;
  }

  public synchronized Object getResult() {
    return mResult;
  }

  public synchronized CoreError getError() {
    return mFailure == null ? null : toCoreError(mFailure);
  }

  public boolean start() {
    boolean launch = false;
    synchronized (this) {
      if (mStatus == CoreJobStatus.NOTSTARTED) {
        mStatus = CoreJobStatus.STARTED;
        launch = true;
      } else if (mStatus == CoreJobStatus.PAUSED) {
        mStatus = CoreJobStatus.STARTED;
        notifyAll();
      } else {
        return false;
      }
    }
    addMessage(launch ? "Job started" : "Job resumed");
    fireJobChanged();
    if (launch) {
      TaskExecutors.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          runWork();
        }
      });
    }
    return true;
  }

  public boolean pause() {
    synchronized (this) {
      if (mStatus != CoreJobStatus.STARTED) {
        return false;
      }
      mStatus = CoreJobStatus.PAUSED;
    }
    addMessage("Job paused");
    fireJobChanged();
    return true;
  }

  public boolean cancel() {
    boolean notStarted;
    synchronized (this) {
      if (mStatus == CoreJobStatus.SUCCEEDED || mStatus == CoreJobStatus.FAILED || mCanceled) {
        return false;
      }
      mCanceled = true;
      notStarted = mStatus == CoreJobStatus.NOTSTARTED;
      notifyAll();
    }
    if (notStarted) {
      finish(null, new CancellationException("Job canceled"));
    }
    return true;
  }

  public void setJobChangedCallbackListener(CoreJobChangedCallbackListener listener) {
    mJobChangedListener = listener;
  }

  public void setJobDoneCallbackListener(CoreJobDoneCallbackListener listener) {
    mJobDoneListener = listener;
  }

  public void setProgressChangedCallbackListener(CoreProgressChangedCallbackListener listener) {
    mProgressChangedListener = listener;
  }

  public void setRequestRequiredCallbackListener(CoreRequestRequiredCallbackListener listener) {
    mRequestRequiredListener = listener;
  }

  // ---- for the work

  /** Waits while the job is paused; throws once it is canceled. */
  public synchronized void checkpoint() throws InterruptedException {
    while (mStatus == CoreJobStatus.PAUSED && !mCanceled) {
      wait();
    }
    if (mCanceled) {
      throw new CancellationException("Job canceled");
    }
  }

  public void setProgress(int progress) {
    synchronized (this) {
      if (progress == mProgress) {
        return;
      }
      mProgress = progress;
    }
    CoreProgressChangedCallbackListener listener = mProgressChangedListener;
    if (listener != null) {
      listener.progressChanged();
    }
  }

  public void addMessage(String message) {
    mMessages.add(new CoreJobMessage(message));
  }

  public synchronized void setServerJobId(String serverJobId) {
    mServerJobId = serverJobId;
  }

  /** Hands a request to the Java side and waits for its answer. */
  public Object request(CoreRequest request) throws Exception {
    CoreRequestRequiredCallbackListener listener = mRequestRequiredListener;
    if (listener == null) {
      throw new IllegalStateException("No one to run the request for " + request.getUrl());
    }
    listener.requestRequired(request);
    return request.getResponse().get();
  }

  private void runWork() {
    Object result = null;
    Throwable failure = null;
    try {
      result = mWork.run(this);
    } catch (Throwable t) {
      failure = t;
    }
    finish(result, failure);
  }

  private void finish(Object result, Throwable failure) {
    synchronized (this) {
      mResult = result;
      mFailure = failure;
      mStatus = failure == null ? CoreJobStatus.SUCCEEDED : CoreJobStatus.FAILED;
      if (failure == null) {
        mProgress = 100;
      }
    }
    addMessage(failure == null ? "Job succeeded" : "Job failed: " + failure.getMessage());
    fireJobChanged();
    CoreJobDoneCallbackListener listener = mJobDoneListener;
    if (listener != null) {
      listener.jobDone();
    }
  }

  /** A core error for a Java failure; a runtime exception keeps its code. */
  public static CoreError toCoreError(Throwable failure) {
    int code = failure instanceof ArcGISRuntimeException ? ((ArcGISRuntimeException) failure).getErrorCode() : -1;
    return new CoreError(code, String.valueOf(failure.getMessage()), null, failure);
  }

  private void fireJobChanged() {
    CoreJobChangedCallbackListener listener = mJobChangedListener;
    if (listener != null) {
      listener.jobChanged();
    }
  }
}
