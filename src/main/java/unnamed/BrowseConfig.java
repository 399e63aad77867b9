package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.portal.Portal;
import com.google.common.base.Function;

import java.util.List;
import java.util.Set;

/**
 * Holds the collaborators and settings used for browsing portal items, such as the portal, cache,
 * download manager, view models and click listener.
 */
public class BrowseConfig {
    public interface OnBrowseItemClickListener {
        /**
         * Called when a BrowseItem has been selected.
         *
         * @param browseItem the BrowseItem which has been selected by the user.
         */
        void onBrowseItemClick(@NonNull BrowseItem browseItem);
    }

    private Context mContext;
    private Portal mPortal;
    private BrowseItemCache mBrowseItemCache;
    private PortalItemDownloadManager mDownloadManager;

    private BrowseViewModel mLocalBrowseItemFileManager;
    private BrowseViewModel2 mBrowseViewModel;
    private PortalBrowseOptions mSortManager;
    private TitleFilterPredicate mTitleFilterPredicate;

    private boolean mSupportsFavorites;

    private String mMapPackagePath;

    /**
     * Creates the destination at which a MapPackage should be downloaded given a {@link BrowseItem}.
     */
    private Function<BrowseItem, String> mMapPackageDownloadPathCreator;

    private Set<Object> mSearchProviderFetchers;

    private OnBrowseItemClickListener mBrowseItemClickListener;

    /**
     * Each list names the data sources to refresh on its event: download start, download stop,
     * search text change, local item deletion, and browse resume.
     */
    private List<BrowseDataSource> mDataSourcesToRefreshOnDownloadStart;
    private List<BrowseDataSource> mDataSourcesToRefreshOnDownloadStop;
    private List<BrowseDataSource> mDataSourcesToRefreshOnSearchTextChange;
    private List<BrowseDataSource> mDataSourcesToRefreshOnLocalItemDeleted;
    private List<BrowseDataSource> mDataSourcesToRefreshOnBrowseResume;
}
