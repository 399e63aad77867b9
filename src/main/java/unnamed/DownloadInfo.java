/*
 * Holds progress for one portal item download, with its title and extent. It turns the byte
 * counters into a percentage and renders itself as JSON through Gson for logging.
 */
package unnamed;

import com.esri.arcgisruntime.geometry.Envelope;
import com.google.gson.Gson;

import java.util.Locale;

public class DownloadInfo {

  private String mPortalItemId;
  private String mTitle;
  private Envelope mExtent;
  private long mTotalBytesToDownload;
  private long mBytesDownloaded;

  public int getDownloadPercent() {
    if (mTotalBytesToDownload == -1 || mTotalBytesToDownload == 0) {
      // total bytes are unknown, return -1 for indeterminate progress
      return -1;
    } else if (mBytesDownloaded == -1) {
      // bytes downloaded is not initialized, return 0
      return 0;
    } else {
      // Multiplying before dividing keeps precision in long arithmetic. For example, 250 of 1000
      // bytes gives 25000 / 1000 = 25.
      return (int) (mBytesDownloaded * 100 / mTotalBytesToDownload);
    }
  }

  public long getBytesDownloaded() {
    return mBytesDownloaded;
  }

  @Override
  public String toString() {
    return String.format(Locale.ENGLISH, "DownloadInfo(%d): %s", hashCode(), new Gson().toJson(this));
  }
}
