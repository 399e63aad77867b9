/*
 * Configures the ArcGIS runtime for the app. initialize() sets the license, then adds a user-agent
 * suffix, then adds a referer header to the global request configuration. The user agent combines
 * the first word of the app label, the package version name and an id kept in the default shared
 * preferences, so the same install sends the same id on every launch.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.esri.appframework.R;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ArcGisInitializer {

    private static final String TAG = ArcGisInitializer.class.getSimpleName();

    private static final String KEY_USER_AGENT_ID = "userAgentId";

    private Application mApplication;

    private String mRuntimeLicense;

    public ArcGisInitializer( Application application, String runtimeLicense ) {
        mApplication = application;
        mRuntimeLicense = runtimeLicense;
    }

    /**
     * If setting the user agent fails, the error is logged and the referer header is still
     * applied.
     */
    public void initialize() {
        setLicense( mRuntimeLicense );
        applyUserAgent();
        applyRefererHeader();
    }

    /**
     * Lower-cases and trims the label, then keeps only the text before the first space; a label of
     * "Sample Data Viewer" gives "sample".
     */
    protected String getAppName() {
        String appName = mApplication.getApplicationInfo().loadLabel( mApplication.getPackageManager() )
                .toString().toLowerCase().trim();
        appName = appName.split( " " )[0];
        return appName;
    }

    private void setLicense( String runtimeLicense ) {
        ArcGISRuntimeEnvironment.setLicense( runtimeLicense );
    }

    protected String getUserAgent() {

        String appLabel = getAppName();

        String versionName = "";
        String userAgentId = "";

        // If the package lookup fails, the version part stays empty, giving for example
        // "arcgis-sample/ (id)".
        try {
            PackageInfo packageInfo = mApplication.getPackageManager().getPackageInfo( mApplication.getPackageName(), 0 );

            if ( packageInfo != null ) {
                versionName = packageInfo.versionName;
            }
        }
        catch ( PackageManager.NameNotFoundException nnfe ) {
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( AppContext.getApplicationContext() );
        if ( sharedPreferences != null ) {
            userAgentId = sharedPreferences.getString( KEY_USER_AGENT_ID, null );
            // The first call on an install stores a random UUID, and later calls reuse it; if
            // preferences are unavailable, the id part stays empty.
            if ( userAgentId == null ) {
                userAgentId = UUID.randomUUID().toString();
                sharedPreferences.edit().putString( KEY_USER_AGENT_ID, userAgentId ).apply();
            }
        }

        return String.format( "arcgis-%s/%s (%s)", appLabel, versionName, userAgentId );
    }

    private void applyUserAgent() {
        try {
            RequestConfiguration.setAdditionalUserAgentInfo( getUserAgent() );
        }
        catch ( IOException e ) {
            Log.e( TAG, "Unable to set user agent", e );
        }
    }

    private void applyRefererHeader() {
        // Copies the current headers into a new map, so existing entries are kept and only the
        // referer value is added or replaced.
        Map<String, String> globalHeaders = new HashMap<>( RequestConfiguration.getGlobalRequestConfiguration().getHeaders() );
        globalHeaders.put( "referer", mApplication.getString( R.string.eaf_arcgis_referer ) );
        RequestConfiguration.getGlobalRequestConfiguration().setHeaders( globalHeaders );
    }
}
