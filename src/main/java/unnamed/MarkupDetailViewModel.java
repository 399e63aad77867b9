package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;

import com.esri.appframework.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives the labels and notes that appear in the markup element detail view.
 */
public class MarkupDetailViewModel extends BaseViewModel {

    @SuppressWarnings("unused")
    private static final String TAG = MarkupDetailViewModel.class.getSimpleName();

    // The active layer
    private final MarkupLayer mMarkupLayer;

    // Broadcasts events when the user clicks 'add new label'
    private final EventDispatcher<Void> mNewLabelEvent = new EventDispatcher<>();

    // The view model will listen to changes to this element
    private MarkupElement mMarkupElement;

    // If true, the element can be edited.
    private boolean mEditable;

    // List of available labels including the current label and labels from other elements.
    private List<MarkupLabelViewModel> mLabels = new ArrayList<>();

    // Listens to label and color changes of the current element.
    private Observable.OnPropertyChangedCallback mMarkupElementPropertyChangedCallback;

    /**
     * @param markupLayer The underlying layer
     * @param markupElement The element to drive
     */
    public MarkupDetailViewModel(MarkupLayer markupLayer, MarkupElement markupElement) {
        super(R.layout.eaf_markup_element_detail_content_view_model);
        mMarkupLayer = markupLayer;
        mMarkupElement = markupElement;

        // The element must be non-null here, because buildLabels reads its label and color.
        attachElementCallback();
        buildLabels();
    }

    @Bindable
    public MarkupElement getMarkupElement() {
        return mMarkupElement;
    }

    public void setMarkupElement(MarkupElement element) {

        // Stop listening before anything changes.
        detachElementCallback();

        mMarkupElement = element;

        // Attach to the new element
        attachElementCallback();
        notifyPropertyChanged(BindingKeys.markupElement);

        if (mMarkupElement != null) {
            buildLabels();
        }
    }

    @Bindable
    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        notifyPropertyChanged(BindingKeys.editable);
    }

    @Bindable
    public List<MarkupLabelViewModel> getLabels() {
        return mLabels;
    }

    public EventDispatcher<Void> getNewLabelEvent() {
        return mNewLabelEvent;
    }

    public void fireNewLabel() {
        mNewLabelEvent.dispatch(this, null);
    }

    private void setLabels(List<MarkupLabelViewModel> labels) {
        mLabels = labels;
        notifyPropertyChanged(BindingKeys.labels);
    }

    /**
     * Creates a label for each unique label and color combination. The empty label comes first and is selected when
     * the element has no label.
     */
    private void buildLabels() {

        List<MarkupLabelViewModel> labels = new ArrayList<>();
        Set<LabelKey> uniqueLabels = new HashSet<>();

        MarkupLabelViewModel currentLabel = new MarkupLabelViewModel();
        // The first entry is the empty label. It is selected, in the element's color, only when
        // the element has no label; otherwise it takes the default marker color.
        if (StringUtils.isEmpty(mMarkupElement.getLabel())) {
            currentLabel.setColor(mMarkupElement.getColor());
            currentLabel.setSelected(true);
        } else {
            currentLabel.setColor(MarkupDefaults.DEFAULT_MARKER_COLOR);
        }

        // Registering the empty entry's key and skipping empty labels below keeps unlabeled
        // elements from adding more entries.
        uniqueLabels.add(new LabelKey(currentLabel));
        labels.add(currentLabel);

        for (MarkupElement element : mMarkupLayer.getElements()) {
            LabelKey labelKey = new LabelKey(element);
            // Duplicates are judged by label and color together. Example: elements 'A' red, 'A'
            // red, 'A' blue give two entries after the empty one.
            if (!StringUtils.isEmpty(labelKey.mLabel) && !uniqueLabels.contains(labelKey)) {
                uniqueLabels.add(labelKey);
                labels.add(createLabel(element));
            }
        }

        // Watch for changes to properties so we can update the label as a user selects another one
        for (MarkupLabelViewModel labelViewModel : labels) {
            // Each rebuild creates new entries, so a callback is never added twice to the same
            // entry.
            labelViewModel.addOnPropertyChangedCallback(new SelectionCallback());
        }

        setLabels(labels);
    }

    /**
     * Creates a markup label view model for the specified element.
     */
    private MarkupLabelViewModel createLabel(@NonNull MarkupElement element) {

        // Create the label
        MarkupLabelViewModel labelViewModel = new MarkupLabelViewModel(element);


        // If the color and name matches the element we're using for labeling, pre-select it
        if (new LabelKey(labelViewModel).equals(new LabelKey(mMarkupElement))) {
            // At most one non-empty entry can match, because the keys in the list are unique.
            labelViewModel.setSelected(true);
        }

        return labelViewModel;
    }

    /**
     * Starts listening to changes on the current element, if there is one.
     */
    private void attachElementCallback() {

        // With no element no callback is stored, so detachElementCallback has nothing to remove.
        if (mMarkupElement != null) {
            // See also detachElementCallback() which undoes this.
            mMarkupElementPropertyChangedCallback = new ElementChangeCallback();
            mMarkupElement.addOnPropertyChangedCallback(mMarkupElementPropertyChangedCallback);
        }
    }

    /**
     * Deactivates the current callback, if one exists.
     */
    private void detachElementCallback() {
        if (mMarkupElementPropertyChangedCallback != null) {
            // Removes the callback from the element it was added to; this holds only while
            // mMarkupElement hasn't been reassigned since the attach.
            mMarkupElement.removeOnPropertyChangedCallback(mMarkupElementPropertyChangedCallback);
            mMarkupElementPropertyChangedCallback = null;
        }
    }

    /**
     * Use to find unique labels.
     */
    class LabelKey {

        private MarkupColor mColor;
        private String mLabel;

        public LabelKey(@NonNull MarkupLabelViewModel labelViewModel) {
            mColor = labelViewModel.getColor();
            mLabel = labelViewModel.getTitle();
        }

        public LabelKey(@NonNull MarkupElement markupElement) {
            mColor = markupElement.getColor();
            mLabel = markupElement.getLabel();
        }

        /**
         * Combines the hash codes of the color and the label.
         */
        @Override
        public int hashCode() {
            // A null label adds 0, the same as the empty string's hash, so keys that equals()
            // treats as equal share a hash. mColor must be non-null.
            return mColor.hashCode() * 42 + (mLabel != null ? mLabel.hashCode() : 0);
        }

        /**
         * Returns true if the specified object represents the same markup element label. An object that matches
         * has the same color and name.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof LabelKey)) {
                return false;
            }

            LabelKey labelKey = (LabelKey) obj;

            // Colors are compared by reference. Null and empty labels count as the same label.
            return labelKey.mColor == mColor &&
                    ((StringUtils.isEmpty(labelKey.mLabel) && StringUtils.isEmpty(mLabel)) ||
                            StringUtils.areEqual(labelKey.mLabel, mLabel));
        }
    }

    /**
     * Responds to selection operations in the label
     */
    class SelectionCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {

            MarkupLabelViewModel labelViewModel = (MarkupLabelViewModel) observable;

            // Reacts only to an entry becoming selected; deselection and other property changes
            // are ignored.
            if (propertyId != BindingKeys.selected || !labelViewModel.isSelected()) {
                return;
            }

            // Don't listen to element changes while we change them.
            detachElementCallback();

            // With the callback detached, these two setters don't each trigger
            // ElementChangeCallback's rebuild; a single rebuild follows below.
            mMarkupElement.setColor(labelViewModel.getColor());
            mMarkupElement.setLabel(labelViewModel.getTitle());

            attachElementCallback();
            // The rebuild replaces every entry, so the selection is derived again from the
            // element's new label and color.
            buildLabels();
        }
    }

    /**
     * Responds to changes in the markup element and updates labels.
     */
    class ElementChangeCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // Any color or label change rebuilds the whole list. Other properties, such as notes,
            // are ignored.
            if (propertyId == BindingKeys.color || propertyId == BindingKeys.label) {
                buildLabels();
            }
        }
    }
}
