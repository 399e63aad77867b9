package unnamed;

import android.databinding.BindingAdapter;
import android.databinding.adapters.ListenerUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.esri.appframework.R;

import java.util.List;

/**
 * Helper binding adapter methods for RecyclerView views.
 */
public class RecyclerViewBindingAdapters {

    /**
     * Set ViewModelAdapter with view models collection as data source of the RecyclerView.
     *
     * @param targetView the recycler view
     * @param viewModels the view models to show
     */
    @BindingAdapter("bind:recyclerViewAdapter")
    public static void setRecyclerViewAdapter(RecyclerView targetView,
                                              List<? extends BaseViewModel> viewModels) {
        // An existing ViewModelAdapter is reused so its view holders survive a rebind. A null or
        // foreign adapter is replaced. instanceof is false for null.
        if (targetView.getAdapter() instanceof ViewModelAdapter) {
            ((ViewModelAdapter) targetView.getAdapter()).setViewModels(viewModels);
        } else {
            targetView.setAdapter(new ViewModelAdapter(viewModels));
        }
    }

    /**
     * When items are inserted into the RecyclerView, scroll to scrollPosition.
     *
     * @param targetView     the recycler view
     * @param scrollPosition the position to scroll to
     */
    @BindingAdapter("bind:recyclerViewScrollPosition")
    public static void setRecyclerViewScrollPosition(final RecyclerView targetView,
                                                     final int scrollPosition) {
        // Every insertion scrolls to the same bound position, wherever the new items landed.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                targetView.scrollToPosition(scrollPosition);
            }
        };

        // trackListener keeps the new observer in a view tag and returns the previous one.
        // Rebinding therefore swaps observers instead of stacking them.
        RecyclerView.AdapterDataObserver oldObserver = ListenerUtil.trackListener(targetView, observer, R.id.recyclerViewAdapterDataObserver);
        if (oldObserver != null) {
            // An adapter must already be set, because getAdapter() is dereferenced without a null
            // check.
            targetView.getAdapter().unregisterAdapterDataObserver(oldObserver);
        }
        targetView.getAdapter().registerAdapterDataObserver(observer);
    }

    /**
     * Assign RecyclerView.LinearLayoutManager to RecyclerView.
     *
     * @param targetView the recycler view
     * @param viewModel  the viewModel that needs this
     */
    @BindingAdapter("bind:recyclerViewLinearLayoutManager")
    public static <T extends BaseViewModel> void setRecyclerViewLinearLayoutManager(RecyclerView targetView, T viewModel) {
        // viewModel is not read. It only makes this attribute trigger the adapter. Each call
        // installs a new manager.
        targetView.setLayoutManager(new LinearLayoutManager(targetView.getContext()));
    }

    /**
     * Assign a horizontal RecyclerView.LinearLayoutManager to RecyclerView.
     *
     * @param targetView the recycler view
     * @param viewModel  the viewModel that needs this
     */
    @BindingAdapter("bind:recyclerViewHorizontalLinearLayoutManager")
    public static <T extends BaseViewModel> void setRecyclerViewHorizontalLinearLayoutManager(RecyclerView targetView, T viewModel) {
        // Horizontal orientation with reverseLayout false, so the first item is laid out at the
        // start edge.
        targetView.setLayoutManager(new LinearLayoutManager(targetView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @BindingAdapter("bind:hasFixedSize")
    public static <T> void setHasFixedSize(@NonNull RecyclerView view, boolean hasFixedSize) {
        view.setHasFixedSize(hasFixedSize);
    }

    /**
     * Assign RecyclerView.LinearLayoutManager that cannot scroll vertically
     * to the RecyclerView.
     *
     * @param targetView the recycler view
     * @param viewModel  the viewModel that needs this
     */
    @BindingAdapter("bind:recyclerViewNoVerticalScrollLinearLayoutManager")
    public static <T extends BaseViewModel> void setRecyclerViewNoVerticalScrollLinearLayoutManager(RecyclerView targetView, T viewModel) {
        // Returning false from canScrollVertically stops this RecyclerView from scrolling
        // vertically by itself.
        targetView.setLayoutManager(new LinearLayoutManager(targetView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Add divider ItemDecoration to RecyclerView.
     *
     * @param targetView          the recycler view
     * @param addDecorator        if decorator needs to be added
     * @param orientation         the list's orientation, e.g.
     *                            RecyclerView.VERTICAL.
     * @param dividerColorResId   the divider's color
     */
    @BindingAdapter({"bind:useDividerItemDecorator", "bind:itemDecorationOrientation", "bind:itemDecorationColor"})
    public static void setItemDecoration(RecyclerView targetView, boolean addDecorator, int orientation, int dividerColorResId) {
        // Each call with true adds one more decoration. false adds nothing and removes nothing
        // that was added earlier.
        if (addDecorator) {
            targetView.addItemDecoration(new MarginDividerItemDecoration(targetView.getContext(), orientation, dividerColorResId));
        }
    }

    /**
     * Add divider ItemDecoration to RecyclerView.
     *
     * @param targetView          the recycler view
     * @param addDecorator        if decorator needs to be added
     * @param orientation         the list's orientation, e.g.
     *                            RecyclerView.VERTICAL.
     * @param dividerColorResId   the divider's color
     * @param startSpacing        the left margin
     * @param topSpacing          the top margin
     * @param endSpacing          the right margin
     * @param bottomSpacing       the bottom margin
     */
    @BindingAdapter({"bind:useDividerItemDecorator", "bind:itemDecorationOrientation", "bind:itemDecorationColor",
            "bind:itemDecorationLeftMargin", "bind:itemDecorationTopMargin", "bind:itemDecorationRightMargin", "bind:itemDecorationBottomMargin"})
    public static void setItemDecorationWithMargins(RecyclerView targetView, boolean addDecorator, int orientation, int dividerColorResId,
                                                    float startSpacing, float topSpacing, float endSpacing, float bottomSpacing) {
        // Same rule as setItemDecoration: decorations accumulate across calls, here with per-side
        // margins.
        if (addDecorator) {
            targetView.addItemDecoration(new MarginDividerItemDecoration(targetView.getContext(), orientation, dividerColorResId,
                    startSpacing, topSpacing, endSpacing, bottomSpacing));
        }
    }
}
