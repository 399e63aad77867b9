/*
 * View model for actions on one browse item. Dismissing removes the item through the user
 * interaction listener, and clicking forwards it to the click listener. Either action then runs an
 * optional follow-up runnable.
 */
package unnamed;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.text.format.Formatter;

public class BrowseItemActionViewModel extends BaseViewModel {
  protected BrowseItemActionViewModel() {
    super(0);
  }

  public void dismiss() {
    mUserInteractionListener.removeItem(mBrowseItem, false);
    runAction();
  }

  public void onClick() {
    mBrowseItemClickListener.onBrowseItemClick(mBrowseItem);
    runAction();
  }

  @Bindable
  public String getSizeText() {
    // The download config's size takes precedence. The item's own size is used only when there is
    // no config and it is positive. For example, no config and 0 bytes gives null.
    long sizeBytes = 0;
    final ItemInfo downloadConfig = mBrowseItem.getDownloadConfig();
    if (downloadConfig != null) {
      sizeBytes = downloadConfig.getFileSize();
    } else if (mBrowseItem.getFileSizeBytes() > 0) {
      sizeBytes = mBrowseItem.getFileSizeBytes();
    }
    return sizeBytes > 0 ? Formatter.formatFileSize(AppContext.getApplicationContext(), sizeBytes) : null;
  }

  private void runAction() {
    // A null runnable means there is no follow-up action.
    if (mOnActionRunnable != null) {
      mOnActionRunnable.run();
    }
  }

  @NonNull
  private BrowseItem mBrowseItem;
  @NonNull
  private BrowseUserInteractionListener mUserInteractionListener;
  @NonNull
  private BrowseConfig.OnBrowseItemClickListener mBrowseItemClickListener;
  private Runnable mOnActionRunnable;
}
