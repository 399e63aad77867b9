/*
 * Holds one portal account: URLs, user and organization details, credential, recent searches and
 * maps, a string map of saved values and a guest flag. It is built either from a loaded Portal
 * through initialize, or from the JSON that toJson produces. The JSON path restores the stored
 * fields but leaves the Portal, geocoder and initialized flag unset. Such an account returns null
 * from getPortal and getUser and ignores fetchThumbnail until initialize is given a loaded portal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalUser;
import com.esri.arcgisruntime.security.Credential;
import com.google.common.util.concurrent.FutureCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalAccount {

    /**
     * Capacities passed to the two RecentItems lists.
     */
    public static final int MAX_RECENT_SEARCHES = 25;
    public static final int MAX_RECENT_MAPS = 13;

    private static final String TAG = PortalAccount.class.getSimpleName();
    /**
     * Unlike the private keys below, these are public; KEY_SAVED_VALUES holds the saved-values map
     * as a nested JSON string.
     */
    public static final String KEY_GUEST = "KEY_GUEST";
    public static final String KEY_SAVED_VALUES = "KEY_SAVED_VALUES";

    /**
     * Set only by initialize; stays false for an account read from JSON.
     */
    private boolean mInitialized;

    private String mPortalUrl;
    private String mPortalSharingUrl;
    private String mUsername;
    private String mFullname;
    private String mThumbnailName;
    private String mOrganizationName;
    private String mOrganizationDescription;
    private boolean mOpenMostRecentItem;
    private boolean mGuest;

    private RecentItems mRecentSearches;
    private RecentItems mRecentMaps;
    private ArrayMap<String, String> mValuesMap;
    private Portal mPortal;
    private Credential mCredential;
    private GeocodeLocator mGeocoderService;
    private Throwable mPortalLoadError;

    private static final String KEY_PORTAL_URL = "key_portal_url";
    private static final String KEY_SHARING_URL = "key_sharing_url";
    private static final String KEY_USERNAME = "key_username";
    private static final String KEY_FULLNAME = "key_fullname";
    private static final String KEY_THUMBNAIL_NAME = "key_thumbnail_name";
    private static final String KEY_ORG_NAME = "key_org_name";
    private static final String KEY_CREDENTIALS = "key_credentials";
    private static final String KEY_RECENT_SEARCHES = "key_recent_searches";
    private static final String KEY_RECENT_MAPS = "key_recent_maps";
    private static final String KEY_OPEN_MOST_RECENT = "key_open_most_recent";

    /**
     * Throws JSONException if a URL, name, thumbnail, organization, recent-item or credential key
     * is missing. The open-most-recent, guest and saved-values keys are optional. Organization
     * description is not stored in this format, so it stays null here.
     */
    public PortalAccount(@NonNull String accountAsJson) throws JSONException {
        JSONObject obj = new JSONObject(accountAsJson);
        mPortalUrl = obj.getString(KEY_PORTAL_URL);
        mPortalSharingUrl = obj.getString(KEY_SHARING_URL);
        mUsername = obj.getString(KEY_USERNAME);
        mFullname = obj.getString(KEY_FULLNAME);
        mThumbnailName = obj.getString(KEY_THUMBNAIL_NAME);
        mOrganizationName = obj.getString(KEY_ORG_NAME);

        mOpenMostRecentItem = obj.optBoolean(KEY_OPEN_MOST_RECENT, false);
        mRecentSearches = new RecentItems(MAX_RECENT_SEARCHES, obj.getString(KEY_RECENT_SEARCHES));
        mRecentMaps = new RecentItems(MAX_RECENT_MAPS, obj.getString(KEY_RECENT_MAPS));
        mGuest = obj.optBoolean(KEY_GUEST, false);
        mValuesMap = new ArrayMap<>();
        // optString gives an empty string for an absent key, which the check skips, leaving the
        // map empty; otherwise each nested entry is copied as a string.
        String json = obj.optString(KEY_SAVED_VALUES);
        if (StringUtils.isNotEmpty(json)) {
            JSONObject objVals = new JSONObject(json);
            for (Iterator<String> iter = objVals.keys(); iter.hasNext(); ) {
                String key = iter.next();
                mValuesMap.put(key, objVals.getString(key));
            }
        }

        mCredential = CredentialSerializer.deserializeCredential(obj.getString(KEY_CREDENTIALS));

    }

    /**
     * @param portal The associated portal object.
     */
    public PortalAccount(@NonNull Portal portal) {
        // Lists and map start empty; initialize fills everything else.
        mRecentSearches = new RecentItems(MAX_RECENT_SEARCHES);
        mRecentMaps = new RecentItems(MAX_RECENT_MAPS);
        mValuesMap = new ArrayMap<>();
        initialize(portal);
    }

    public String toJson() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(KEY_PORTAL_URL, mPortalUrl);
        hashMap.put(KEY_SHARING_URL, mPortalSharingUrl);
        hashMap.put(KEY_USERNAME, mUsername);
        hashMap.put(KEY_FULLNAME, mFullname);
        hashMap.put(KEY_THUMBNAIL_NAME, mThumbnailName);
        hashMap.put(KEY_ORG_NAME, mOrganizationName);
        hashMap.put(KEY_OPEN_MOST_RECENT, mOpenMostRecentItem);
        // Credential, recent lists and saved values are all written as strings, matching the
        // getString and optString reads in the JSON constructor.
        hashMap.put(KEY_CREDENTIALS, CredentialSerializer.serializeCredential(mCredential));
        hashMap.put(KEY_RECENT_SEARCHES, mRecentSearches.toJsonString());
        hashMap.put(KEY_RECENT_MAPS, mRecentMaps.toJsonString());
        hashMap.put(KEY_GUEST, mGuest);
        hashMap.put(KEY_SAVED_VALUES, new JSONObject(mValuesMap).toString());
        return new JSONObject(hashMap).toString();
    }

    public void initialize(@NonNull Portal portal) {
        // Both checks come before any field is assigned; the user and portal info read below must
        // come from a loaded portal.
        Preconditions.checkArgument(portal != null, "Portal argument must not be null");
        Preconditions.checkState(portal.getLoadStatus() == LoadStatus.LOADED, "Cannot create Account from uninitialized portal");

        mInitialized = true;

        // Calling this again replaces portal, credential, geocoder and profile fields but keeps
        // the recent lists and saved values.
        mPortal = portal;
        mPortalUrl = mPortal.getUri();
        mPortalSharingUrl = mPortal.getSharingUrl();
        mCredential = mPortal.getCredential();

        PortalUser user = portal.getUser();
        PortalInfo portalInfo = portal.getPortalInfo();

        // Starts the thumbnail request with a callback that ignores every event, so the image
        // can come later from ThumbnailCache.
        ThumbnailCache.getInstance().requestThumbnail(user, new FutureCallbackAdapter<Bitmap>());

        // The geocoder is created only here, so an account read from JSON has none until
        // initialized.
        mGeocoderService = GeocodeLocator.forPortal(mPortal);

        mUsername = user.getUsername();
        mFullname = user.getFullName();
        mThumbnailName = user.getThumbnailFileName();
        mOrganizationName = portalInfo.getOrganizationName();
        mOrganizationDescription = portalInfo.getOrganizationDescription();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public Portal getPortal() {
        return mPortal;
    }

    public PortalUser getUser() {
        // Null for an account read from JSON that has not been initialized.
        return mPortal == null ? null : mPortal.getUser();
    }

    public String getUsername() {
        return mUsername;
    }

    public String getFullname() {
        return mFullname;
    }

    @NonNull
    public String getPortalUrl() {
        return mPortalUrl;
    }

    public RecentItems getRecentSearches() {
        return mRecentSearches;
    }

    public Credential getCredential() {
        return mCredential;
    }

    public GeocodeLocator getGeocoderService() {
        return mGeocoderService;
    }

    public Throwable getPortalLoadError() {
        return mPortalLoadError;
    }

    public void setPortalLoadError(Throwable mPortalLoadError) {
        this.mPortalLoadError = mPortalLoadError;
    }

    public boolean isGuest() {
        return mGuest;
    }

    public void fetchThumbnail(FutureCallback<Bitmap> callback) {
        // With no portal or no user, the callback is never invoked, so a caller waiting on it gets
        // no result.
        PortalUser user = mPortal == null ? null : mPortal.getUser();
        if (user != null) {
            ThumbnailCache.getInstance().requestThumbnail(user, FutureCallbackAdapter.wrap(callback));
        }
    }

}
