/*
 * Holds the constants and state used to download portal item data. It defines the
 * SharedPreferences file name and keys, the item and data path segments, a download folder path,
 * and the scheduling interval and initial delay for monitor tasks. The constructor is private and
 * takes no arguments, so no other class can create an instance.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.ArcGISDownloadRequest;
import com.google.common.cache.Cache;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class PortalItemDownloadManager {

  private static final String TAG = PortalItemDownloadManager.class.getSimpleName();

  private static final String SHARED_PREFERENCES_NAME =
      "com.esri.appframework.browse.PortalItemDownloadManager";
  private static final String ITEMS_ENDPOINT = "/content/items/";
  private static final String DATA_ENDPOINT = "/data";

  /**
   * On Android this evaluates to "/downloads".
   */
  private static final String DOWNLOAD_PATH =
      File.separator + "downloads";
  public static final String KEY_DOWNLOAD_INFO_DOWNLOAD_REQUEST_ID = "download_request_id";
  private static final String KEY_DOWNLOAD_INFO_TITLE = "downloadTitle";
  private static final String KEY_DOWNLOAD_INFO_TOTAL_BYTES_TO_DOWNLOAD = "fileSize";
  private static final String KEY_DOWNLOAD_INFO_EXTENT = "extent";
  public static final String KEY_DOWNLOAD_IDS = "download_ids";

  public static final String TOKEN_QUERY_PARAM = "?token=";
  private static final String KEY_TARGET_FILEPATH_PREFIX = "target_filepath_";
  /**
   * This value marks that no download request ID is present.
   */
  public static final long INVALID_DOWNLOAD_REQUEST_ID = -1;

  /**
   * These are the period and initial delay for scheduling monitor tasks. An INITIAL_DELAY of 0
   * makes the first run start at once.
   */
  public static final int MONITOR_INTERVAL = 500;

  public static final int INITIAL_DELAY = 0;
  private DownloadManager mDownloadManager;
  /**
   * Scheduled monitor tasks are kept here under a string key, so each one can be found later by
   * that key.
   */
  private Map<String, ScheduledFuture> mDownloadMonitors = new ArrayMap<>();
  private String mDownloadDescription;
  private Set<ListenableFuture<ArcGISDownloadRequest>> mDownloadRequestFutures;
  private Cache<String, DownloadInfo> mDownloadInfosByPortalId;
  private SharedPreferences mSharedPreferences;
  /**
   * The pool has a single thread, so scheduled tasks run one at a time.
   */
  private ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);
  /**
   * A CopyOnWriteArraySet can be iterated while listeners are being added or removed. It ignores
   * duplicate listeners and copies its contents on every change.
   */
  private Set<Object> mListeners = new CopyOnWriteArraySet<>();

  // The File path for a downloaded file.
  private static String sDownloadFilepath;

  private PortalItemDownloadManager() {

  }

}
