package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Utilities about the network connection and network failures.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether the device has an active network that is connected (or about to be).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Whether the failure, or one of its causes, is an I/O failure of the network.
     */
    public static boolean isNetworkError(Throwable throwable) {
        return throwable != null && ThrowableUtilsKt.findCause(throwable, IOException.class) != null;
    }

    /**
     * Whether the failure, or one of its causes, is a timeout of the network.
     */
    public static boolean isTimeout(Throwable throwable) {
        return throwable != null && ThrowableUtilsKt.findCause(throwable, SocketTimeoutException.class) != null;
    }
}
