/*
 * Exposes the markup element tool palette to a layout as a set of bindable Runnable actions plus
 * the current color. Only the current color has a setter in this class. It notifies listeners
 * under the currentColor key, and the summary view model sets it from the element's color when the
 * element or its color changes.
 */
package unnamed;

import android.databinding.Bindable;

import com.esri.appframework.R;

/**
 * Drives the markup tool palette view.
 */
public class MarkupToolPaletteViewModel extends BaseViewModel {
    private static final String TAG = MarkupToolPaletteViewModel.class.getSimpleName();

    /**
     * Each action is handed to the layout unchanged, and the layout decides when to run it; a null
     * value gives the bound view nothing to run.
     */
    private Runnable mDeleteRunnable;
    private Runnable mToggleArrowheadRunnable;
    private Runnable mToggleFillRunnable;
    private Runnable mConvertToCircleRunnable;
    private Runnable mConvertToRectangleRunnable;
    private Runnable mConvertToStraightLineRunnable;
    private Runnable mRevertShapeRunnable;
    private Runnable mPickColorRunnable;
    /**
     * Null until setCurrentColor is first called.
     */
    private MarkupColor mCurrentColor;

    public MarkupToolPaletteViewModel() {
        super(R.layout.eaf_markup_element_tool_palette);
    }

    @Bindable
    public Runnable getDeleteRunnable() {
        return mDeleteRunnable;
    }

    @Bindable
    public Runnable getToggleArrowheadRunnable() {
        return mToggleArrowheadRunnable;
    }

    @Bindable
    public Runnable getToggleFillRunnable() {
        return mToggleFillRunnable;
    }

    @Bindable
    public Runnable getConvertToCircleRunnable() {
        return mConvertToCircleRunnable;
    }

    @Bindable
    public Runnable getConvertToRectangleRunnable() {
        return mConvertToRectangleRunnable;
    }

    @Bindable
    public Runnable getConvertToStraightLineRunnable() {
        return mConvertToStraightLineRunnable;
    }

    @Bindable
    public Runnable getRevertShapeRunnable() {
        return mRevertShapeRunnable;
    }

    @Bindable
    public Runnable getPickColorRunnable() {
        return mPickColorRunnable;
    }

    @Bindable
    public MarkupColor getCurrentColor() {
        return mCurrentColor;
    }

    public void setCurrentColor(MarkupColor color) {
        mCurrentColor = color;
        // Without this notification, bound views would keep showing the previous color.
        notifyPropertyChanged(BindingKeys.currentColor);
    }
}
