package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.esri.appframework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38: a cached file is handed to other apps through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    /**
     * FileProvider keeps its roots in a static cache, and each Robolectric test has its own data
     * folder: forget the roots that an earlier test's folder gave.
     */
    @Before
    public void forgetEarlierTestsRoots() throws Exception {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cachedFileGetsAContentUriOfTheAppsFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        FileCache<String> cache = new FileCache<>(app, app.getString(R.string.eaf_thumbnail_cache_directory), null);

        Uri uri = cache.getContentUri("photo.jpg");

        assertEquals("content", uri.getScheme());
        assertEquals(app.getString(R.string.eaf_file_provider_authority), uri.getAuthority());
        assertEquals("photo.jpg", uri.getLastPathSegment());
    }
}
