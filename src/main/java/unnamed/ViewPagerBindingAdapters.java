/*
 * Two-way binds a ViewPager's selection, either as a position through setCurrentItem and
 * getCurrentItem or as a view model found in a ViewModelPagerAdapter's list. The setter looks up
 * the view model's index and moves the pager to it. Page changes call the InverseBindingListener,
 * which leads data binding to read the current view model back through getSelectedViewModel. Each
 * pager keeps at most one SelectedPageListener from this class, tracked under a view tag. A
 * missing adapter does nothing, while a wrong adapter type, a null list or an unknown view model
 * is logged and leaves the pager unchanged.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.databinding.adapters.ListenerUtil;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.esri.appframework.R;

import java.util.List;

/**
 * Binding adapters for view pagers.
 */
@BindingMethods({
        @BindingMethod(attribute = "selectedItemPosition", method = "setCurrentItem", type = ViewPager.class)
})
@InverseBindingMethods({
        @InverseBindingMethod(attribute = "selectedItemPosition", method = "getCurrentItem", type = ViewPager.class),
        @InverseBindingMethod(attribute = "selectedViewModel", type = ViewPager.class)
})
public class ViewPagerBindingAdapters {
    private static final String TAG = ViewPagerBindingAdapters.class.getSimpleName();

    // Prevent instantiation
    private ViewPagerBindingAdapters() {
    }


    // mFirst is not cleared by onPageSelected itself, so the first time the pager rests on a page
    // it is reported once even if selections came earlier.
    static class SelectedPageListener extends ViewPager.SimpleOnPageChangeListener {
        private InverseBindingListener mListener;
        // Whether the first settled position still has to be reported as a selection
        private boolean mFirst = true;

        public SelectedPageListener(@NonNull InverseBindingListener listener) {
            mListener = listener;
        }

        @Override
        public void onPageSelected(int position) {
            // Prompts data binding to read the new value through the inverse getter.
            mListener.onChange();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Report the first position the pager rests on as a page selection, once.
            if (mFirst && positionOffset == 0 && positionOffsetPixels == 0) {
                onPageSelected(position);
                mFirst = false;
            }
        }
    }

    @BindingAdapter("bind:selectedViewModelAttrChanged")
    public static void setSelectedViewModelListener(ViewPager viewPager, InverseBindingListener listener) {
        ViewPager.SimpleOnPageChangeListener newListener;
        // A null listener still goes through tracking, so the previously added listener is removed
        // and nothing replaces it.
        if (listener == null) {
            newListener = null;
        } else {
            newListener = new SelectedPageListener(listener);
        }
        // Returns the listener stored under this tag before, letting it be removed so re-binding
        // replaces rather than stacks listeners.
        ViewPager.SimpleOnPageChangeListener oldListener = ListenerUtil.trackListener(viewPager, newListener,
                R.id.selectedViewModelChanged);
        if (oldListener != null) {
            viewPager.removeOnPageChangeListener(oldListener);
        }
        if (newListener != null) {
            viewPager.addOnPageChangeListener(newListener);
        }
    }

    /**
     * Set the {@link BaseViewModel} that is currently shown by the {@link ViewPager}'s item.
     * @param viewPager The view pager.
     * @param viewModel The view model that is currently shown by the item.
     */
    @BindingAdapter("bind:selectedViewModel")
    public static void setSelectedViewModel(ViewPager viewPager,
                                            BaseViewModel viewModel) {
        PagerAdapter pagerAdapt = viewPager.getAdapter();
        // Without an adapter there is nothing to select, so the call is ignored without logging.
        if (pagerAdapt != null) {
            if (!(pagerAdapt instanceof ViewModelPagerAdapter)) {
                Log.e(TAG, "setSelectedViewModel: adapter is not ViewModelPagerAdapter!");
            } else {
                ViewModelPagerAdapter adapter = (ViewModelPagerAdapter) pagerAdapt;
                List<BaseViewModel> viewModels = adapter.getViewModels();
                if (viewModels == null) {
                    Log.e(TAG, "setSelectedViewModel: viewModels is null!");
                } else {
                    // indexOf matches by equals and takes the first hit; with models A, B, C and B
                    // given, index is 1 and the pager moves to page 1.
                    int index = viewModels.indexOf(viewModel);
                    if (index == -1) {
                        Log.e(TAG, "setSelectedViewModel: viewModel is not in the adapter!");
                    } else {
                        viewPager.setCurrentItem(index);
                    }
                }
            }
        }
    }

    @InverseBindingAdapter(attribute = "bind:selectedViewModel")
    public static BaseViewModel getSelectedViewModel(ViewPager viewPager) {
        // Stays null for no adapter, a wrong adapter type, a null list or an out-of-range
        // position.
        BaseViewModel result = null;
        PagerAdapter pagerAdapt = viewPager.getAdapter();
        if (pagerAdapt != null) {
            if (!(pagerAdapt instanceof ViewModelPagerAdapter)) {
                Log.e(TAG, "setSelectedViewModel: adapter is not ViewModelPagerAdapter!");
            } else {
                ViewModelPagerAdapter adapter = (ViewModelPagerAdapter) pagerAdapt;
                List<BaseViewModel> viewModels = adapter.getViewModels();
                int position = viewPager.getCurrentItem();
                // Bounds are checked before get; e.g. position 3 with three models, or any
                // position with an empty list, logs a warning and yields null.
                if (viewModels == null || position < 0 || position >= viewModels.size()) {
                    Log.w(TAG, "getSelectedViewModel: view models collection is empty or currentItem is invalid!");
                } else {
                    result = viewModels.get(position);
                }
            }
        }
        return result;
    }

}
