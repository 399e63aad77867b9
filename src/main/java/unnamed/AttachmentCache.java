package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.esri.appframework.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.google.common.io.ByteStreams;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A disk cache of feature attachments' data. Each attachment is stored under a file named from its feature's
 * table, object id and attachment id, in the application's cache directory.
 */
public class AttachmentCache {

  private static final String FOLDER_NAME = "attachments";

  private final Context mContext;
  private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
  private final Map<String, ListenableFuture<InputStream>> mDownloads = new ConcurrentHashMap<>();

  private AttachmentCache(Context context) {
    mContext = context;
  }

  private static class InstanceHolder {
    private static final AttachmentCache INSTANCE = new AttachmentCache(AppContext.getApplicationContext());
  }

  /**
   * Returns the singleton instance.
   */
  public static AttachmentCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns the cache file of the feature's attachment, whether or not it exists yet.
   */
  public File getFile(ArcGISFeature feature, Attachment attachment) {
    return new File(new File(mContext.getCacheDir(), FOLDER_NAME), getKey(feature, attachment));
  }

  public boolean isCached(ArcGISFeature feature, Attachment attachment) {
    return getFile(feature, attachment).exists();
  }

  public boolean isDownloaded(ArcGISFeature feature, Attachment attachment) {
    return isCached(feature, attachment);
  }

  /**
   * Returns a content uri of the cached file.
   */
  public Uri getCachedUri(ArcGISFeature feature, Attachment attachment) {
    return FileProvider.getUriForFile(mContext, mContext.getString(R.string.eaf_file_provider_authority),
        getFile(feature, attachment));
  }

  /**
   * Fetches the attachment's data and stores it in the cache. The callback hears the start on the calling thread
   * and the end on the main thread, with a stream of the cached file.
   */
  public void download(final ArcGISFeature feature, final Attachment attachment,
      final LoadCallback<InputStream> callback) {
    final String key = getKey(feature, attachment);
    final ListenableFuture<InputStream> future = attachment.fetchDataAsync();
    mDownloads.put(key, future);
    callback.onLoadStart();
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        mDownloads.remove(key);
        if (future.isCancelled()) {
          ThreadPools.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              callback.onCancelled();
            }
          });
          return;
        }
        try {
          store(feature, attachment, future.get(), new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
              try {
                callback.onSuccess(new FileInputStream(getFile(feature, attachment)));
              } catch (IOException e) {
                callback.onFailure(e);
              }
            }

            @Override
            public void onFailure(Throwable throwable) {
              callback.onFailure(throwable);
            }
          });
        } catch (final Exception e) {
          ThreadPools.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              callback.onFailure(e.getCause() != null ? e.getCause() : e);
            }
          });
        }
      }
    });
  }

  /**
   * Cancels a running download of the attachment, if any.
   */
  public void cancel(ArcGISFeature feature, Attachment attachment) {
    ListenableFuture<InputStream> future = mDownloads.remove(getKey(feature, attachment));
    if (future != null) {
      future.cancel(true);
    }
  }

  /**
   * Writes the stream to the attachment's cache file on a background thread; the callback hears the result on the
   * main thread.
   */
  public void store(final ArcGISFeature feature, final Attachment attachment, final InputStream inputStream,
      final FutureCallback<Boolean> callback) {
    final Handler handler = ThreadPools.getMainHandler();
    mExecutorService.submit(new Runnable() {
      @Override
      public void run() {
        File file = getFile(feature, attachment);
        Throwable error = null;
        File parent = file.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
          error = new IOException("Unable to create the cache directory");
        } else {
          try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            ByteStreams.copy(in, out);
          } catch (IOException e) {
            file.delete();
            error = e;
          }
        }
        final Throwable failure = error;
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (failure == null) {
              callback.onSuccess(true);
            } else {
              callback.onFailure(failure);
            }
          }
        });
      }
    });
  }

  /**
   * Deletes the attachment's cache file.
   */
  public void remove(ArcGISFeature feature, Attachment attachment) {
    getFile(feature, attachment).delete();
  }

  private static String getKey(ArcGISFeature feature, Attachment attachment) {
    ArcGISFeatureTable table = feature.getFeatureTable();
    String tableName = table instanceof ServiceFeatureTable ? ((ServiceFeatureTable) table).getUri() : "";
    Object objectId = table != null ? feature.getAttributes().get(table.getObjectIdField()) : null;
    String source = tableName + "/" + objectId + "/" + attachment.getId();
    return Hashing.md5().hashString(source, Charsets.UTF_8).toString() + "_" + attachment.getName();
  }
}
