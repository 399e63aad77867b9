package unnamed;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.esri.appframework.R;

/**
 * One selectable label choice: a title and color pair.
 */
public class MarkupLabelViewModel extends BaseViewModel {

    private String mTitle;
    private String mDisplayTitle;

    /**
     * RED only until setColor; buildLabels sets a color on every entry it creates.
     */
    private MarkupColor mColor = MarkupColor.RED;
    private boolean mSelected;

    public MarkupLabelViewModel() {
        super(R.layout.eaf_markup_label_view_model);
        // Runs setTitle(null) so that mDisplayTitle starts as the localized 'none' rather than
        // null.
        setTitle(null);
    }

    public MarkupLabelViewModel(@NonNull MarkupElement markupElement) {
        this();
        setColor(markupElement.getColor());
        setTitle(markupElement.getLabel());
    }

    @Bindable
    public MarkupColor getColor() {
        return mColor;
    }

    public void setColor(MarkupColor color) {
        mColor = color;
        notifyPropertyChanged(BindingKeys.color);
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        notifyPropertyChanged(BindingKeys.title);

        // Recomputed on every title change, so the title and the display title never diverge.
        updateDisplayTitle(mTitle);
    }

    @Bindable
    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    @Bindable
    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        notifyPropertyChanged(BindingKeys.selected);
    }

    /**
     * Sets the display title based on whether the specified title is empty. If it is empty, we replace it with
     * localized 'None' so it looks better in the UI.
     * @param title The new title
     */
    private void updateDisplayTitle(String title) {
        mDisplayTitle = StringUtils.isEmpty(title) ? getString(R.string.eaf_none) : title;
        notifyPropertyChanged(BindingKeys.displayTitle);
    }
}
