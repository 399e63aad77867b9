/*
 * Groups a context, a portal, a function mapping browse items to download path strings, an item
 * cache and a download manager.
 */
package unnamed;

import android.content.Context;

import com.esri.arcgisruntime.portal.Portal;
import com.google.common.base.Function;

public class BrowseViewModel
{
    private static final String TAG = BrowseViewModel.class.getSimpleName();

    private Context mContext;
    private Portal mPortal;
    private Function<BrowseItem, String> mDownloadPathCreator;
    private BrowseItemCache mBrowseItemCache;
    private PortalItemDownloadManager mDownloadManager;
}
