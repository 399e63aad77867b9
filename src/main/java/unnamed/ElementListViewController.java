package unnamed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A {@link BaseController} implementation that hosts a {@link ElementSummaryRecyclerView} which shows a
 * list {@link GeoElement}s.
 */
public class ElementListViewController extends BaseController implements
        ElementSummaryRecyclerView.ElementActionListener,
        SectionedContent.OnElementRemovedListener,
        ViewModelOwner {

    private static final String TAG = ElementListViewController.class.getSimpleName();

    private SectionedContent mContent;
    /**
     * View to host the {@link ElementSummaryRecyclerView}
     */
    private ElementSummaryRecyclerView mRecyclerView;
    private TextView mTitleTextView;
    private boolean mShowTitle;

    private OnElementSelectedListener mElementSelectionListener;

    private GeoElement mSelectedElement;

    /**
     * Constructor
     */
    public ElementListViewController(SectionedContent content) {
        this(content, false);
    }

    /**
     * Constructor
     *
     * @param content   the section content to show in the list
     * @param showTitle true to show the titlebar
     */
    public ElementListViewController(SectionedContent content, boolean showTitle) {
        super();
        mContent = content;
        mShowTitle = showTitle;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        View rootView = getHost().getLayoutInflater().inflate(R.layout.eaf_info_panel_list_view_controller, container, false);

        mTitleTextView = (TextView) rootView.findViewById(R.id.eaf_info_panel_list_title_textView);
        mRecyclerView = (ElementSummaryRecyclerView) rootView.findViewById(R.id.eaf_info_panel_list_recyclerView);

        if (mContent != null) {
            // The recycler view receives the live section list of the content.
            mRecyclerView.setContent(mContent.getSections());
            // Registered on each view creation and removed in destroyView, so each live view has
            // exactly one registration.
            mContent.addListener(this);
        }

        // A selection made before the view existed is applied when it is created.
        if (mSelectedElement != null) {
            mRecyclerView.selectElement(mSelectedElement, false);
        }
        mRecyclerView.setListener(this);

        updateTitle();

        // When showTitle is false, the title view keeps the visibility set in the layout.
        if (mShowTitle) {
            mTitleTextView.setText(getTitle());
            mTitleTextView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void destroyView() {
        super.destroyView();

        if (mContent != null) {
            // Must mirror addListener in createView. Otherwise removals would call into this
            // controller after mRecyclerView is cleared.
            mContent.removeListener(this);
        }

        mTitleTextView = null;
        mRecyclerView = null;
    }

    @Override
    public String getTitle() {
        int count = mContent != null ? mContent.getElementCount() : 0;
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, 3 selects the plural form and fills in 3.
        return getQuantityString(R.plurals.eaf_info_panel_list_title_format, count, count);
    }

    @Override
    public void onElementAction(GeoElement element, ElementPresenter presenter) {
        // Remembered so that a recreated view can restore the selection.
        mSelectedElement = element;

        if (mElementSelectionListener != null) {
            mElementSelectionListener.onElementSelected(element, presenter);
        }
    }

    @Override
    public void onElementRemoved(final GeoElement element, final String dismissDetails) {
        // Runs on whatever thread called SectionedContent.removeElement. The list and title updates
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.removeElement(element, dismissDetails);
                }
                updateTitle();
            }
        });
    }

    @Override
    public ScrollViewProvider getViewModel() {
        return new ScrollViewProvider(R.id.eaf_info_panel_list_recyclerView);
    }

    /**
     * Sets the element selection listener
     *
     * @param listener the listener to notify when a geoElement has been selected
     */
    public void setElementSelectionListener(OnElementSelectedListener listener) {
        mElementSelectionListener = listener;
    }

    /**
     * Sets the element that is selected.
     *
     * @param element the element to set as selected
     */
    public void setSelectedElement(GeoElement element) {
        mSelectedElement = element;
    }

    private void updateTitle() {
        // Show the count in the title
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }
}
