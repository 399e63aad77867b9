package unnamed;

import android.support.annotation.NonNull;

/**
 * Interface representation for listening to item loading operations.
 */
public interface ItemLoader {

    /**
     * The outcome is reported through the listener, by either onSuccess or onError.
     */
    void loadItem(@NonNull PortalAccount item, LoadListener listener);

    interface LoadListener {

        void onSuccess(@NonNull PortalAccount item);

        /**
         * Called if an error occurred.
         *
         * @param item      item that failed to load
         * @param error     loading failure error
         */
        void onError(PortalAccount item, Throwable error);
    }
}
