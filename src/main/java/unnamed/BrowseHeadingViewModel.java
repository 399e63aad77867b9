/*
 * View model for a section heading in the browse list that shows the name of one BrowseDataSource.
 * On construction it registers a callback on that data source. When the source reports a title
 * change, the callback re-notifies the heading property so bound views read getName again.
 * Equality and hash code depend only on the data source, so two headings for the same source
 * compare equal.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;

import com.esri.appframework.R;

public class BrowseHeadingViewModel extends BaseViewModel {
  @Bindable
  public String getHeading() {
    return mBrowseDataSource.getName();
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BrowseHeadingViewModel that = (BrowseHeadingViewModel) o;

    // Null-safe comparison: two headings whose sources are both null are equal, which matches
    // hashCode returning 0 for a null source.
    return mBrowseDataSource != null ? mBrowseDataSource.equals(that.mBrowseDataSource) : that.mBrowseDataSource == null;

  }

  @Override
  public int hashCode() {
    return mBrowseDataSource != null ? mBrowseDataSource.hashCode() : 0;
  }

  private Observable.OnPropertyChangedCallback createCallback() {
    return new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(final Observable sender, final int propertyId) {
        if (propertyId == BindingKeys.title) {
          notifyPropertyChanged(BindingKeys.heading);
        }
      }
    };
  }

  public BrowseHeadingViewModel(@NonNull final BrowseDataSource browseDataSource) {
    super(R.layout.eaf_browse_heading_view_model);
    mBrowseDataSource = browseDataSource;
    // The data source holds this callback, and through it this view model, for as long as it keeps
    // the callback.
    mBrowseDataSource.addOnPropertyChangedCallback(createCallback());
  }

  private BrowseDataSource mBrowseDataSource;
}
