package unnamed;

import android.content.Context;

/**
 * Exposes the application context.
 */
public interface ApplicationContextHolder {

    /**
     * Returns the application Context; no null contract is placed on it here.
     */
    Context getApplicationContext();

}
