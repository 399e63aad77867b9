package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cache for account details.
 */
public class AccountDetailsCache {

    /**
     * Public constants naming account information values.
     */
    public static final String ACCOUNT_INFO_KEY_SHARE_TO_PUBLIC = "portal:user:shareToPublic";
    public static final String ACCOUNT_INFO_KEY_SHARE_TO_GROUP = "portal:user:shareToGroup";
    public static final String ACCOUNT_INFO_KEY_SHARE_TO_ORG = "portal:user:shareToOrg";

    public static final String ACCOUNT_INFO_KEY_DESCRIPTION = "description";
    public static final String ACCOUNT_INFO_KEY_EMAIL = "email";
    public static final String ACCOUNT_INFO_KEY_FULL_NAME = "fullName";
    public static final String ACCOUNT_INFO_KEY_MODIFIED = "modified";
    public static final String ACCOUNT_INFO_KEY_PRIVILEGES = "privileges";
    public static final String ACCOUNT_INFO_KEY_THUMBNAIL = "thumbnail";

    private static final String TAG = AccountDetailsCache.class.getSimpleName();

    private static AccountDetailsCache sAccountDetailsCache;

    // An in-memory (weak reference) map to hold loaded account details.
    private WeakHashMap<String, Object> mAccountDetailsMap = new WeakHashMap<>();

    // Ongoing downloads, associating the key with registered listeners.
    private Map<String, List<Object>> mDownloadListeners = new HashMap<>();

    /**
     * Get the singleton instance for the global application cache.
     *
     * @return the instance
     */
    public static AccountDetailsCache getInstance() {
        // Created on the first call, with no locking. Later calls return the same instance.
        if (sAccountDetailsCache == null) {
            sAccountDetailsCache = new AccountDetailsCache();
        }
        return sAccountDetailsCache;
    }

    // Prevent client instantiation
    private AccountDetailsCache() {
    }
}
