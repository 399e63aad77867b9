package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.appframework.views.RemovableView;
import com.esri.appframework.views.ToolbarContainerView;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.List;

/**
 * Shows each content item as one page of a ViewPager with an "n of m" counter. When the element on
 * the current page is removed from the content, that page is animated out. The controller listens
 * to the content only between createView and destroyView.
 */
public class CompactResultsViewController extends BaseController implements ViewPager.OnPageChangeListener, SectionedContent.OnElementRemovedListener {
    private static final String TAG = CompactResultsViewController.class.getSimpleName();

    private static String RESULT_LIST_DIALOG_STATE_KEY = "result_list_dialog_state_key";
    private static String KEY_STATE_PAGER_INDEX = "key_state_pager_index";

    private ViewPager mViewPager;
    private ViewGroup mViewPagerSummaryLayout;
    private TextView mCounterTextView;
    private ResultsListener mListener;
    private SectionedContent mContent;
    private DialogStateManager mDialogStateManager = new DialogStateManager();
    private MapViewController mMapViewController;
    private List<SectionedContent.ContentItem> mElements;
    private TextView mViewAllTextView;
    private OnElementSelectedListener mSelectionListener;
    private View mRootView;
    private View.OnClickListener mSummaryViewClickListener;

    public CompactResultsViewController(@NonNull MapViewController mapViewController, @NonNull SectionedContent content) {
        mMapViewController = mapViewController;
        mContent = content;
    }

    /**
     * {@inheritDoc}
     *
     * @param parent {@inheritDoc}
     * @param state  {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public View createView(ViewGroup parent, Bundle state) {
        // inflate the view
        View rootView = getHost().getLayoutInflater().inflate(R.layout.eaf_compact_results_view_controller, parent, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.eaf_compact_results_view_controller_viewPager);
        mViewPager.addOnPageChangeListener(this);

        mViewPagerSummaryLayout = (ViewGroup) rootView.findViewById(R.id.eaf_compact_results_view_controller_viewPagerSummary);

        mViewAllTextView = (TextView) rootView.findViewById(R.id.eaf_map_view_compact_results_viewAll);

        mViewAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResultList();
            }
        });

        mCounterTextView = (TextView) rootView.findViewById(R.id.eaf_map_view_compact_results_counter);

        // The adapter reads from this same list, and removals edit it in place, so the pager and
        // the counter always reflect it.
        mElements = mContent.getItems();
        mContent.addListener(this);

        // set up the content available in the viewpager
        refreshPager();

        // -1 means nothing to select, and the ViewPager keeps its default first page.
        int indexToSelect = -1;
        // first priority is to restore any previous state; second is to check if there is a currently selected item
        if (state != null) {
            // try to restore state
            final int savedIndex = state.getInt(KEY_STATE_PAGER_INDEX, -1);
            // When restoring from saved state, the map's current selection is not consulted, even
            // if the saved index is -1.
            indexToSelect = savedIndex;
        } else {
            // there is no previous state to restore, see if we have a current selection to show
            SectionedContent.ContentItem selectedItem = mMapViewController.getSelectedItem();
            if (selectedItem != null) {
                // try to find the selected element
                indexToSelect = indexOfElement(selectedItem.getElement());
            }
        }

        if (indexToSelect >= 0) {
            mViewPager.setCurrentItem(indexToSelect);
        }

        // Positions are 0-based, so the first page shows as 1 of N.
        updateCounter(mViewPager.getCurrentItem());

        mRootView = rootView;

        return rootView;
    }

    @Override
    public void destroyView() {
        // Unregistering stops onElementRemoved from reaching this controller after its views are
        // released.
        mContent.removeListener(this);
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mViewAllTextView != null) {
            mViewAllTextView.setOnClickListener(null);
        }
        mViewPager = null;
        mViewAllTextView = null;
        mRootView = null;
        mViewPagerSummaryLayout = null;
        mViewPager = null;
        mCounterTextView = null;
        super.destroyView();
    }

    @Override
    public Bundle saveState() {
        final Bundle state = super.saveState();
        if (mViewPager != null) {
            state.putInt(KEY_STATE_PAGER_INDEX, mViewPager.getCurrentItem());
        }
        return state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Called when a new result has been selected in the {@link ViewPager}. Notifies our selection
     * listener of this change in state (if we've been fully initialized).
     *
     * @param position the position of the item which has been selected
     */
    @Override
    public void onPageSelected(int position) {
        updateCounter(position);

        // mRootView is assigned only at the end of createView, so selecting the initial page there
        // does not notify the selection listener.
        if (mSelectionListener != null && mRootView != null) {
            SectionedContent.ContentItem item = mElements.get(position);
            mSelectionListener.onElementSelected(item.getElement(), item.getPresenter());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onElementRemoved(final GeoElement removedElement, final String message) {
        // All list and view changes happen on the UI thread, whatever thread the content reports
        // from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int removedElementIndex = -1;
                // The match uses ElementUtils.isSameElement, not identity. An element that is not
                // in the list is ignored.
                for (int i = 0; i < mElements.size(); i++) {
                    SectionedContent.ContentItem item = mElements.get(i);
                    if (item != null && ElementUtils.isSameElement(item.getElement(), removedElement)) {
                        removedElementIndex = i;
                        break;
                    }
                }
                if (removedElementIndex != -1 && mViewPager != null) {
                    final int currentItem = mViewPager.getCurrentItem();

                    // An element that is not on the current page is dropped at once, without
                    // animation, and every page is rebuilt with a fresh adapter.
                    if (removedElementIndex != currentItem) {
                        mElements.remove(removedElementIndex);
                        updatePager(true);
                        final int newCurrentItem = removedElementIndex < currentItem ? currentItem - 1 : currentItem;
                        mViewPager.setCurrentItem(newCurrentItem, false);
                        updateCounter(newCurrentItem);
                    } else {
                        if (mListener != null) {
                            mListener.onRemoveStarted();
                        }

                        final SectionedContent.ContentItem finalRemovedItem = mElements.get(removedElementIndex);
                        // Runs when the removal animation ends or is cancelled, or straight away
                        // if no animatable page is found. onRemoveFinished fires before the
                        // element leaves the list.
                        final Runnable removeRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onRemoveFinished();
                                }
                                // remove
                                mElements.remove(finalRemovedItem);
                                // Removing the last element dismisses the result list dialog.
                                if (mElements.isEmpty()) {
                                    //if we have no more elements, close the dialog
                                    clearDialogStates();
                                }

                                // The view may have been destroyed while the animation ran. The
                                // list is still updated in that case.
                                if (mViewPager != null) {
                                    // Because getItemPosition returns POSITION_NONE, every page is
                                    // recreated and re-tagged with its new index.
                                    mViewPager.getAdapter().notifyDataSetChanged();
                                    mViewPagerSummaryLayout.setVisibility(mElements.size() > 1 ? View.VISIBLE : View.GONE);
                                    // if we removed the tail element, then set the new element to be the tail
                                    if (currentItem >= mElements.size()) {
                                        // Example: with 3 items, removing the one at index 2
                                        // leaves 2 items, so page 1 is selected.
                                        mViewPager.setCurrentItem(currentItem - 1);
                                    } else {
                                        // the element that was after the removed element is now at the removed element index
                                        onPageSelected(currentItem);
                                    }
                                }
                            }
                        };

                        // Pages carry the tag "item" plus their index, set in instantiateItem. A
                        // page that was never instantiated is not found.
                        final View v = mViewPager.findViewWithTag(itemTag(removedElementIndex));
                        if (v instanceof RemovableView) {
                            final RemovableView view = (RemovableView) v;
                            view.setRemovalText(message);
                            view.startRemoval(new AnimatorListenerAdapter() {
                                private boolean mRemoved;

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    runRemovalOnce();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    runRemovalOnce();
                                }

                                private void runRemovalOnce() {
                                    if (!mRemoved) {
                                        mRemoved = true;
                                        removeRunnable.run();
                                    }
                                }
                            });
                        } else {
                            removeRunnable.run();
                        }
                    }
                }
            }
        });
    }

    public void setSelectionListener(OnElementSelectedListener selectionListener) {
        mSelectionListener = selectionListener;
    }

    public void setListener(ResultsListener listener) {
        mListener = listener;
    }

    public void setSummaryViewClickListener(View.OnClickListener summaryViewClickListener) {
        mSummaryViewClickListener = summaryViewClickListener;
    }

    public SectionedContent.ContentItem getSelectedElement() {
        int currentPosition = mViewPager.getCurrentItem();
        return currentPosition >= 0 && currentPosition < mElements.size() ? mElements.get(currentPosition) : null;
    }

    public void clearDialogStates() {
        mDialogStateManager.dismissDialog();
    }

    /**
     * Launch the ElementListViewController in a custom dialog
     */
    protected void showResultList() {
        ElementListViewController controller = new ElementListViewController(mContent);

        DependencyContainer.ContainerBuilder builder = new DependencyContainer.ContainerBuilder(getHost());

        // The result list dialog is built without a toolbar container.
        builder.removeDependency(ToolbarContainerView.class);

        controller.setHost(builder.build());

        SectionedContent.ContentItem selectedItem = getSelectedElement();

        if (selectedItem != null) {
            controller.setSelectedElement(selectedItem.getElement());
        }

        final ViewControllerDialog dialog = new ViewControllerDialog.Builder(controller)
                .setAnimationStyle(R.style.eaf_result_list_animation)
                .showDialog();

        // Registered so that clearDialogStates can dismiss this dialog later.
        mDialogStateManager.setup(RESULT_LIST_DIALOG_STATE_KEY, dialog);

        controller.setElementSelectionListener(new OnElementSelectedListener() {
            @Override
            public void onElementSelected(GeoElement element, ElementPresenter presenter) {
                for (int i = 0; i < mElements.size(); i++) {
                    // Matches by identity. A hit scrolls the pager with animation and closes the
                    // dialog.
                    if (mElements.get(i).getElement() == element) {
                        mViewPager.setCurrentItem(i, true);
                        clearDialogStates();
                        return;
                    }
                }
                Log.w(TAG, "onElementSelected: element is not contained in mElements!");
            }
        });
    }

    /**
     * Example: index 3 gives "item3".
     */
    private static String itemTag(int index) {
        return "item" + index;
    }

    /**
     * Updates the content in the mViewPager and mViewPagerSummaryLayout if we have already been created.
     */
    private void refreshPager() {
        // if view currently exists, populate results into it

        updatePager(true);
    }

    /**
     * Sets the mViewPager adapter and optionally updates the visibility of the pager summary layout.
     */
    private void updatePager(boolean updateVisibility) {
        if (mViewPager != null) {
            // A new adapter is set on every update instead of notifying the existing one.
            mViewPager.setAdapter(new ResultsPagerAdapter());
            if (updateVisibility) {
                // only show the pager summary if there is more than one result
                mViewPagerSummaryLayout.setVisibility(mElements.size() > 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void updateCounter(int currentPosition) {
        // Example: position 0 with 4 elements passes 1 and 4.
        String text = getFormattedString(R.string.eaf_compact_results_view_pager_counter_format, currentPosition + 1, mElements.size());
        mCounterTextView.setText(text);
    }

    /**
     * Looks up the given GeoElement in the list of elements. If found, the index of the element is returned.
     * Otherwise, -1 is returned.
     *
     * @param element to find in mElements
     * @return index of element, or -1 if element is not found
     */
    private int indexOfElement(@NonNull GeoElement element) {
        if (mElements != null) {
            // search through mElements to find the given element
            for (int i = 0; i < mElements.size(); i++) {
                SectionedContent.ContentItem item = mElements.get(i);
                // Matches by identity and skips null entries, unlike onElementRemoved, which uses
                // isSameElement.
                if (item != null && item.getElement() == element) {
                    return i;
                }
            }
            // we got here, so we couldn't find the element, so return -1
            return -1;
        }
        // mElements not yet set up, return -1
        return -1;
    }

    class ResultsPagerAdapter extends PagerAdapter {
        private ResultsPagerAdapter() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            return mElements.size();
        }

        /**
         * {@inheritDoc}
         *
         * @param view   {@inheritDoc}
         * @param object {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        /**
         * {@inheritDoc}
         *
         * @param object {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged destroys and recreates all pages. This is needed because
            // a removal shifts the positions and tags of later pages.
            return POSITION_NONE;
        }

        /**
         * {@inheritDoc}
         *
         * @param container {@inheritDoc}
         * @param position  {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final LayoutInflater inflater = getHost().getLayoutInflater();
            RemovableView removableView = new RemovableView(inflater.getContext());
            SectionedContent.ContentItem item = mElements.get(position);
            // Each page shows the presenter's header view inside a RemovableView. Its accessory is
            // cleared so the pager pages show none.
            final View view = item.getPresenter().createHeaderView(inflater, removableView, item.getElement());
            if (view instanceof ElementAccessoryView) {
                ((ElementAccessoryView) view).setElementAccessory(null);
            }
            // All pages share one click listener. It reaches existing pages only when they are
            // rebuilt.
            view.setOnClickListener(mSummaryViewClickListener);

            removableView.setContentView(view);

            // The tag lets onElementRemoved find this page to animate its removal.
            removableView.setTag(itemTag(position));

            container.addView(removableView);

            return removableView;
        }

        /**
         * {@inheritDoc}
         *
         * @param container {@inheritDoc}
         * @param position  {@inheritDoc}
         * @param view      {@inheritDoc}
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }
    }

    /**
     * A listener of the CompactResultsViewController that is notified when the current element
     * is being removed from the ViewPager.
     */
    public interface ResultsListener {
        /**
         * Called before the removal of the current element starts
         */
        void onRemoveStarted();

        /**
         * Called when the removal has finished, just before the element is taken out of the list
         */
        void onRemoveFinished();
    }
}
