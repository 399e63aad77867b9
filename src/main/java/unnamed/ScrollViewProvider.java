package unnamed;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * Names the scrollable view of a panel's content, so that the sliding panel and the pager can hand
 * their scrolling on to it: first by id, then the view itself once it is found in the page.
 */
public class ScrollViewProvider extends BaseObservable {

    @IdRes
    private int mScrollViewId;
    private View mScrollView;

    public ScrollViewProvider(@IdRes int scrollViewId) {
        mScrollViewId = scrollViewId;
    }

    @Bindable
    @IdRes
    public int getScrollViewId() {
        return mScrollViewId;
    }

    public void setScrollViewId(@IdRes int scrollViewId) {
        mScrollViewId = scrollViewId;
        notifyPropertyChanged(BindingKeys.scrollViewId);
    }

    @Bindable
    public View getScrollView() {
        return mScrollView;
    }

    /**
     * Called with the scrollable view once the page that holds it is shown.
     */
    public void onViewFound(View scrollView) {
        mScrollView = scrollView;
        notifyPropertyChanged(BindingKeys.scrollView);
    }
}
