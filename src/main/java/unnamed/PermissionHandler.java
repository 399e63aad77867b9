package unnamed;

import android.support.annotation.NonNull;

/**
 * Simple interface implemented by a class that will handle the grant/deny Runnables
 * of permission requests.
 */
public interface PermissionHandler {
    /**
     * Handles permissions by executing the corresponding Runnable based on whether the
     * permission was granted or denied.
     * @param permissions The permissions that were specified so the execution can
     *                    map to the correct index of grantAction/denyAction
     * @param grantAction An array of Runnable that contains whether to handle a permission
     *                    being granted
     * @param denyAction An array of Runnable that contains whether to handle a permission
     *                   being denied
     */
    boolean handlePermissions(@NonNull String[] permissions,
                              @NonNull Runnable[] grantAction,
                              @NonNull Runnable[] denyAction);
}
