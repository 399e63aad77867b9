package unnamed;

import android.view.View;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Represents an action which can be performed on a GeoElement.
 */
public class ElementAccessory extends BaseAccessory {
    /**
     * Stays null until setOnClickListener is called, so the getter can return null.
     */
    private OnAccessoryClickListener mOnClickListener;

    /**
     * Get the listener to notify when the accessory has been selected.
     *
     * @return an OnAccessoryClickListener
     */
    public OnAccessoryClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Set the listener to notify when the accessory has been selected.
     *
     * @param listener the listener to notify
     */
    public void setOnClickListener(OnAccessoryClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Receives both the clicked view and the element the accessory acts on.
     */
    public interface OnAccessoryClickListener {
        /**
         * Called when the user clicks on the space occupied by this ElementAccessory.
         */
        void onClick(View view, GeoElement element);
    }
}
