/*
 * View model for one row in the browse list, wrapping a BrowseItem together with the data source
 * it came from. It exposes a bindable date, size, downloadability and a ProgressViewModel for
 * download progress. It forwards download, remove, info and menu requests to the
 * BrowseUserInteractionListener. The constructor builds the initial progress view model and then
 * registers a callback on the item. When the item reports downloadInfo, downloadConfig or
 * fileSizeBytes changes, that callback refreshes the progress view model and re-notifies the
 * dependent properties.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.text.format.Formatter;

import com.esri.appframework.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class BrowseItemViewModel extends BaseViewModel {
  @Bindable
  public String getDateString() {
    final Calendar modifyDate = mBrowseItem.getModifyDate();
    // Uses the default locale's medium date style, created on each call. A null modify date gives
    // null.
    return modifyDate != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(modifyDate.getTime()) : null;
  }

  @Bindable
  public boolean isDownloadable() {
    // True while the item carries download info. It is re-notified whenever the item reports a
    // downloadInfo change.
    return mBrowseItem.getDownloadInfo() != null;
  }

  @Bindable
  public ProgressViewModel getDownloadInfoViewModel() {
    return mDownloadInfoViewModel;
  }

  @Bindable
  public String getFileSize() {
    // Same precedence as elsewhere: a config size of 2048 is formatted even if the item also has
    // its own size. With no config and a size of zero or less, the result is null.
    long sizeBytes = 0;
    final ItemInfo downloadConfig = mBrowseItem.getDownloadConfig();
    if (downloadConfig != null) {
      sizeBytes = downloadConfig.getFileSize();
    } else if (mBrowseItem.getFileSizeBytes() > 0) {
      sizeBytes = mBrowseItem.getFileSizeBytes();
    }
    return sizeBytes > 0 ? Formatter.formatFileSize(AppContext.getApplicationContext(), sizeBytes) : null;
  }

  public BrowseItem getBrowseItem() {
    return mBrowseItem;
  }

  public ItemListProvider getMenuItemProvider() {
    // The provider asks the listener on every getItems call, so menu items are not cached here.
    return mMenuItemProvider;
  }

  public void download() {
    mUserInteractionListener.download(mBrowseItem);
  }

  public void removeItem() {
    mUserInteractionListener.removeItem(mBrowseItem, false);
  }

  public void onInfoClick() {
    mUserInteractionListener.showInfo(mBrowseItem);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BrowseItemViewModel that = (BrowseItemViewModel) o;

    // The listener and progress view model are left out of equality, matching hashCode.
    if (mBrowseItem != null ? !mBrowseItem.equals(that.mBrowseItem) : that.mBrowseItem != null) return false;
    return mBrowseDataSource != null ? mBrowseDataSource.equals(that.mBrowseDataSource) : that.mBrowseDataSource == null;

  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, combined with the usual 31 multiplier, so equal view
    // models hash alike.
    int result = mBrowseItem != null ? mBrowseItem.hashCode() : 0;
    result = 31 * result + (mBrowseDataSource != null ? mBrowseDataSource.hashCode() : 0);
    return result;
  }

  private void updateDownloadInfo(final DownloadInfo downloadInfo) {
    // Null download info drops the progress view model. Otherwise the existing instance is reused
    // and only its percent is updated, so one ProgressViewModel object lives across updates.
    if (downloadInfo == null) {
      mDownloadInfoViewModel = null;
    } else {
      if (mDownloadInfoViewModel == null) {
        mDownloadInfoViewModel = new ProgressViewModel();
      }
      mDownloadInfoViewModel.setProgress(downloadInfo.getDownloadPercent());
    }
  }

  private Observable.OnPropertyChangedCallback createCallback() {
    return new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(final Observable sender, final int propertyId) {
        if (propertyId == BindingKeys.downloadInfo) {
          // Progress is updated before the notifications fire, so anything reacting to them reads
          // the new state.
          updateDownloadInfo(mBrowseItem.getDownloadInfo());
          notifyPropertyChanged(BindingKeys.downloading);
          notifyPropertyChanged(BindingKeys.downloadInfo);
          notifyPropertyChanged(BindingKeys.downloadable);
        } else if (propertyId == BindingKeys.downloadConfig ||
            propertyId == BindingKeys.fileSizeBytes) {
          // Both size sources feed getFileSize, so a change to either one re-notifies fileSize.
          notifyPropertyChanged(BindingKeys.fileSize);
        }
      }
    };
  }

  public BrowseItemViewModel(@NonNull final BrowseItem browseItem,
                             @NonNull final BrowseDataSource dataSource,
                             @NonNull final BrowseUserInteractionListener userInteractionListener) {
    super(R.layout.eaf_browse_item_view_model);
    mBrowseItem = browseItem;
    mBrowseDataSource = dataSource;
    // Sets up the initial progress state before the callback is registered. updateDownloadInfo
    // does not read the listener, so assigning the listener afterwards is fine.
    updateDownloadInfo(mBrowseItem.getDownloadInfo());
    mUserInteractionListener = userInteractionListener;
    mBrowseItem.addOnPropertyChangedCallback(createCallback());
  }

  private BrowseItem mBrowseItem;
  private BrowseDataSource mBrowseDataSource;
  private BrowseUserInteractionListener mUserInteractionListener;
  private ProgressViewModel mDownloadInfoViewModel;
  /**
   * The anonymous provider reads mUserInteractionListener only when getItems runs. It therefore
   * works even though field initializers run before the constructor assigns the listener.
   */
  private ItemListProvider mMenuItemProvider = new ItemListProvider() {
    @Override
    public List<MenuItemViewModel> getItems() {
      return mUserInteractionListener.getMenuItems(mBrowseItem);
    }
  };
}
