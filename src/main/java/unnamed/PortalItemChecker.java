package unnamed;

import android.support.annotation.NonNull;

import com.esri.appframework.exceptions.NoActiveAccountException;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalQueryParameters;
import com.esri.arcgisruntime.portal.PortalQueryResultSet;
import com.google.common.util.concurrent.FutureCallback;

import java.net.SocketTimeoutException;

/**
 * Includes utility methods for working with portal item data.
 */
public final class PortalItemChecker {

    /**
     * Returns whether the configured portal item identifier has been deleted
     * from the portal.
     *
     * @param model    the model used to derive configuration settings
     * @param callback a callback that will be invoked upon completion
     *                 <p>
     *                 If the device is not connected, then
     *                 {@link FutureCallback#onFailure(Throwable)} will be called
     *                 with a {@link java.net.SocketTimeoutException}.
     */
    public static void checkItemExists(
            @NonNull WorkerMapModel model,
            final FutureCallback<Boolean> callback) {
        // Delegates with the item ID configured in the model.
        checkItemExists(model.getItemId(), callback);
    }

    /**
     * Returns whether the specified portal item identifier has been deleted
     * from the portal.
     *
     * @param itemId   the portal item identifier to check
     * @param callback a callback that will be invoked upon completion
     *                 <p>
     *                 If the device is not connected, then
     *                 {@link FutureCallback#onFailure(Throwable)} will be called
     *                 with a {@link java.net.SocketTimeoutException}.
     */
    public static void checkItemExists(
            @NonNull String itemId,
            final FutureCallback<Boolean> callback) {
        // With no active account, the callback gets NoActiveAccountException and no query is made.
        // The callback may be null anywhere below, in which case results are dropped.
        PortalAccount portalAccount = AccountManager2.getInstance()
                                                     .getActiveAccount();
        if (portalAccount == null) {
            if (callback != null) {
                callback.onFailure(new NoActiveAccountException());
            }
            return;
        } else if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
            // Avoids timing out when we already know we are not connected
            if (callback != null) {
                callback.onFailure(new SocketTimeoutException());
            }
            return;
        }
        Portal portal = portalAccount.getPortal();

        PortalQueryParameters params = new PortalQueryParameters();
        // The query matches on the item ID alone.
        params.setQueryForItemWithId(itemId);

        if (!NetworkUtils.isNetworkAvailable(AppContext.getApplicationContext())) {
            // Avoids timing out when we already know we are not connected
            if (callback != null) {
                callback.onFailure(new SocketTimeoutException());
            }
            return;
        }


        FutureUtils.addCallback(portal.findItemsAsync(params),
                                new FutureCallback<PortalQueryResultSet<PortalItem>>() {
                                    @Override
                                    public void onSuccess(
                                            PortalQueryResultSet<PortalItem> result) {
                                        // true means deleted: the query succeeded but returned no
                                        // items.
                                        if (isResultEmpty(result)) {
                                            // No item returned (deleted)
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onSuccess(false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        // Query errors are passed through unchanged.
                                        if (callback != null) {
                                            callback.onFailure(t);
                                        }
                                    }
                                });
    }

    private static boolean isResultEmpty(PortalQueryResultSet<PortalItem> result) {
        // A null result set or a null list counts as not empty. The item is then reported as still
        // existing rather than deleted.
        return result != null && result.getResults() != null &&
               result.getResults()
                     .isEmpty();
    }
}
