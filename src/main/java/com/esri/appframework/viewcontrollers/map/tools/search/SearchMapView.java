package com.esri.appframework.viewcontrollers.map.tools.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView;
import com.esri.appframework.views.SimpleNetworkErrorView;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseItemAdapter;
import unnamed.ElementPresenter;
import unnamed.FindPlaceResult;
import unnamed.RecyclerItem;
import unnamed.SectionedContent;
import unnamed.SimpleItem;
import unnamed.SupplementarySuggestion;
import unnamed.TextHeaderItem;

/**
 * Serves as the view component for a search map tool.  It contains all the visual elements of the map tool.
 */
public class SearchMapView extends FrameLayout implements ElementSummaryRecyclerView.ElementActionListener {
    /**
     * Shows either search results or the suggestion and recent list, and forwards element actions
     * and selections to the Listener.
     */
    private static final String TAG = SearchMapView.class.getSimpleName();

    private boolean mBusy;
    private View mBusyView;
    private View mNoResultsView;
    private SimpleNetworkErrorView mNetworkErrorView;
    private TextView mNoResultsMessageTextView;
    private RecyclerView mRecentsRecyclerView;
    private ElementSummaryRecyclerView mElementSummaryRecyclerView;
    private Listener mListener;

    public SearchMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every other method dereferences these view fields without a null check, so none of them may
     * be called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mElementSummaryRecyclerView = findViewById(R.id.eaf_search_view_elementSummaryRecyclerView);
        mRecentsRecyclerView = findViewById(R.id.eaf_search_view_recents_recyclerView);
        mBusyView = findViewById(R.id.eaf_search_view_progress_layout);
        mNoResultsView = findViewById(R.id.eaf_search_view_no_results_layout);
        mNoResultsMessageTextView = findViewById(R.id.eaf_search_view_no_results_message_textview);
        mNetworkErrorView = findViewById(R.id.eaf_search_view_networkErrorView);

        // Element actions from the summary list come back through onElementAction and are passed
        // on to mListener.
        mElementSummaryRecyclerView.setListener(this);
        mRecentsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Sets whether the SearchMapView should indicate that it is currently in a "busy" state.
     *
     * @param busy True if the map tool view is currently busy, false otherwise
     */
    public void setBusy(boolean busy) {
        mBusy = busy;
        mBusyView.setVisibility(mBusy ? VISIBLE : GONE);
    }

    /**
     * Sets the event listener for this map tool view.
     *
     * @param listener Listener to set
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Removes any previous visual state data such as any prior search results.
     */
    public void clearResults() {
        // The summary list stays visible with no content; the busy indicator is left as it is.
        mElementSummaryRecyclerView.setContent(null);
        mNoResultsView.setVisibility(GONE);
        mRecentsRecyclerView.setVisibility(GONE);
        mNetworkErrorView.setVisibility(GONE);
    }

    /**
     * Shows a network error view
     *
     * @param retryRunnable The runnable to run when a retry button is selected
     */
    public void showNetworkError(final Runnable retryRunnable) {
        // Clearing first hides the recents and no-results views, so only the error view remains
        // showing.
        clearResults();
        mNetworkErrorView.setVisibility(VISIBLE);
        mNetworkErrorView.showNoInternetError(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null runnable makes the retry button do nothing.
                if (retryRunnable != null) {
                    retryRunnable.run();
                }
            }
        });
    }

    /**
     * Displays a set of search results.
     *
     * @param results      List of search results to display.
     * @param searchString String for which the search was performed.
     */
    public void setResults(List<SectionedContent.Section> results, String searchString) {
        mNetworkErrorView.setVisibility(GONE);
        mRecentsRecyclerView.setVisibility(GONE);
        // Dropping the adapter releases the suggestion items, whose click handlers call mListener.
        mRecentsRecyclerView.setAdapter(null);
        mElementSummaryRecyclerView.setVisibility(VISIBLE);
        mElementSummaryRecyclerView.setContent(results);
        // results must not be null. When it is empty, searchString is put into the no-results
        // message format.
        if (results.isEmpty()) {
            mNoResultsView.setVisibility(VISIBLE);
            mNoResultsMessageTextView.setText(String.format(
                    getContext().getString(R.string.eaf_no_results_message_format),
                    searchString));
        } else {
            mNoResultsView.setVisibility(GONE);
        }
    }

    /**
     * Shows the info panel for the element.
     *
     * @param element element to show
     */
    public void showElement(GeoElement element) {
        mElementSummaryRecyclerView.selectElement(element);
    }

    /**
     * Sets the views suggestions
     *
     * @param supplementarySuggestions a list of supplementary suggestions
     * @param suggestions              a list of suggestions
     * @param recents                  a list of recents
     */
    public void setSuggestionsAndRecents(Collection<SupplementarySuggestion> supplementarySuggestions,
                                         List<SuggestResult> suggestions,
                                         Collection<String> recents) {
        mElementSummaryRecyclerView.setVisibility(GONE);
        mElementSummaryRecyclerView.setContent(null);
        mNetworkErrorView.setVisibility(GONE);
        mRecentsRecyclerView.setVisibility(VISIBLE);
        // buildAdapter returns null when all three inputs are null or empty, which leaves the list
        // with no adapter.
        mRecentsRecyclerView.setAdapter(buildAdapter(supplementarySuggestions, suggestions, recents));
    }

    /**
     * Passes a GeoElement together with a text on to the element summary list.
     *
     * @param element  element to pass on
     * @param wholeSet text to pass on with the element
     */
    public void showElementWithText(GeoElement element, String wholeSet) {
        mElementSummaryRecyclerView.removeElement(element, wholeSet);
    }

    @Override
    public void onElementAction(GeoElement element, ElementPresenter presenter) {
        // Events are dropped while no listener is set.
        if (mListener != null) {
            mListener.onElementAction(element, presenter);
        }
    }

    /**
     * Items are ordered as supplementary suggestions with no header, then suggestions under a
     * header, then recents under a header. A null or empty input adds nothing. For example, 2
     * supplementary, 3 suggestions and no recents give 2 + 1 + 3 = 6 items.
     */
    private BaseItemAdapter buildAdapter(Collection<SupplementarySuggestion> supplementarySuggestions,
                                         List<SuggestResult> suggestions,
                                         Collection<String> recents) {
        List<RecyclerItem> items = new ArrayList<>();
        if (supplementarySuggestions != null && supplementarySuggestions.size() > 0) {
            for (SupplementarySuggestion supplementarySuggestion : supplementarySuggestions) {
                items.add(new SupplementarySuggestionItem(supplementarySuggestion));
            }
        }
        if (suggestions != null && !suggestions.isEmpty()) {
            items.add(new TextHeaderItem(getContext().getString(R.string.eaf_suggestions),
                    R.layout.eaf_bold_header_adapter_item_view));
            for (SuggestResult suggestion : suggestions) {
                items.add(new SuggestionItem(suggestion));
            }
        }
        if (recents != null && recents.size() > 0) {
            items.add(new TextHeaderItem(getContext().getString(R.string.eaf_recent),
                    R.layout.eaf_bold_header_adapter_item_view));
            for (String recent : recents) {
                items.add(new RecentItem(recent));
            }
        }
        return items.isEmpty() ? null : new BaseItemAdapter(items);
    }

    /**
     * List item for a geocode suggestion
     */
    class SuggestionItem extends SimpleItem {
        private SuggestResult mSuggestion;

        public SuggestionItem(@NonNull SuggestResult suggestion) {
            // The suggestion's label becomes the row title, so suggestion must not be null.
            super(suggestion.getLabel());
            mSuggestion = suggestion;
        }

        @Override
        public void notifyClick(RecyclerView.ViewHolder holder) {
            // The base click handling runs before the listener is notified.
            super.notifyClick(holder);
            if (mListener != null) {
                mListener.onSuggestionSelected(mSuggestion);
            }
        }
    }

    /**
     * Handles click events for RecyclerViewItems with custom suggestion logic
     */
    class SupplementarySuggestionItem extends SimpleItem {
        private SupplementarySuggestion mSupplementarySuggestion;

        public SupplementarySuggestionItem(@NonNull SupplementarySuggestion supplementarySuggestion) {
            super(supplementarySuggestion.getImageResId(), supplementarySuggestion.getTitle());
            mSupplementarySuggestion = supplementarySuggestion;
        }

        @Override
        public void notifyClick(RecyclerView.ViewHolder holder) {
            super.notifyClick(holder);
            // The suggestion's own click listener runs first, and mListener is still notified
            // afterwards.
            if (mSupplementarySuggestion.getOnClickListener() != null) {
                mSupplementarySuggestion.getOnClickListener().onClick(mSupplementarySuggestion);
            }
            if (mListener != null) {
                mListener.onSupplementarySelected(mSupplementarySuggestion);
            }
        }
    }

    /**
     * Handles clicking on a list item
     */
    class RecentItem extends SimpleItem {
        /**
         * After resolveTitle, exactly one of these two fields is set, or neither if recent was
         * null. In that case a click notifies nothing.
         */
        private FindPlaceResult mFindPlaceResult;
        private String mTitle;

        public RecentItem(String recent) {
            // resolveTitle also sets mFindPlaceResult or mTitle, which notifyClick depends on.
            setTitle(resolveTitle(recent));
        }

        @Override
        public void notifyClick(RecyclerView.ViewHolder holder) {
            super.notifyClick(holder);
            if (mListener != null) {
                // mTitle is set only when the recent did not parse as a FindPlaceResult.
                if (mTitle != null) {
                    mListener.onRecentSelected(mTitle);
                } else if (mFindPlaceResult != null) {
                    mListener.onFindPlaceSelected(mFindPlaceResult);
                }
            }
        }

        /**
         * Returns the recent name.
         *
         * @param recent A recent serialized to json ({@link FindPlaceResult} or {@link String})
         * @return Recent's name.
         */
        private String resolveTitle(String recent) {
            String str = "";
            if (recent == null) {
                return str;
            }
            // A string that parses as a FindPlaceResult is shown by its search string. Any other
            // string is treated as plain recent text.
            mFindPlaceResult = FindPlaceResult.fromJson(recent);
            if (mFindPlaceResult != null) {
                str = mFindPlaceResult.getSearchString();
            } else {
                mTitle = recent;
                str = mTitle;
            }
            return str;
        }
    }

    /**
     * Serves as the publicly accessed listener for events in the parent SearchMapView class.
     */
    public interface Listener {
        void onElementAction(GeoElement element, ElementPresenter presenter);

        void onSuggestionSelected(@NonNull SuggestResult suggestion);

        void onFindPlaceSelected(FindPlaceResult findPlaceResult);

        void onRecentSelected(String recent);

        void onSupplementarySelected(@NonNull SupplementarySuggestion title);
    }
}
