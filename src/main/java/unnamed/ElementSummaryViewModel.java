/*
 * Holds the thumbnail, title, two detail strings and accessory shown by one element summary view.
 * Each setter stores its value and then raises a data binding change for that property's
 * BindingKeys id, so bound views refresh. The element given to setElement is not bindable and
 * raises no change; it is only kept so it can be handed to the accessory's click listener when
 * onAccessoryClick runs.
 */
package unnamed;

import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.view.View;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A {@link BaseViewModel} implementation that provides the data for element summary views built
 * from the {@link R.layout#eaf_element_summary_view_model} layout.
 */
public class ElementSummaryViewModel extends BaseViewModel {
    private static final String TAG = ElementSummaryViewModel.class.getSimpleName();

    private Bitmap mThumbnail;
    private String mTitle;
    private String mDetail1;
    private String mDetail2;
    private ElementAccessory mAccessory;

    private GeoElement mElement;

    /**
     * Constructor
     */
    public ElementSummaryViewModel() {
        super(R.layout.eaf_element_summary_view_model);
    }

    @Bindable
    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    /**
     * Each setter stores the field before notifying, so a bound view that reads the getter during
     * the change callback already sees the new value.
     */
    public void setThumbnail(Bitmap thumbnail) {
        mThumbnail = thumbnail;
        notifyPropertyChanged(BindingKeys.thumbnail);
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        notifyPropertyChanged(BindingKeys.title);
    }

    @Bindable
    public String getDetail1() {
        return mDetail1;
    }

    public void setDetail1(String detail1) {
        mDetail1 = detail1;
        notifyPropertyChanged(BindingKeys.detail1);
    }

    @Bindable
    public String getDetail2() {
        return mDetail2;
    }

    public void setDetail2(String detail2) {
        mDetail2 = detail2;
        notifyPropertyChanged(BindingKeys.detail2);
    }

    @Bindable
    public ElementAccessory getAccessory() {
        return mAccessory;
    }

    public void setAccessory(ElementAccessory accessory) {
        mAccessory = accessory;
        notifyPropertyChanged(BindingKeys.accessory);
    }

    /**
     * Raises no property change because no view binds to the element; it only supplies the second
     * argument of the accessory click callback.
     */
    public void setElement(GeoElement element) {
        mElement = element;
    }

    public void onAccessoryClick(View view) {
        // A missing accessory or an accessory without a listener makes the click do nothing. If
        // setElement was never called, the listener receives a null element.
        ElementAccessory.OnAccessoryClickListener listener = mAccessory != null ? mAccessory.getOnClickListener() : null;
        if (listener != null) {
            listener.onClick(view, mElement);
        }
    }
}
