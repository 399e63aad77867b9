/*
 * Carries one page of browse items, together with their data source and a flag marking the last
 * page.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

public class BrowseResult
{
    private BrowseDataSource mBrowseDataSource;
    private List<BrowseItem> mBrowseItems;
    private boolean mLastPage;

    public BrowseResult(BrowseDataSource browseDataSource,
                        @NonNull List<BrowseItem> browseItems,
                        boolean lastPage)
    {
        mBrowseDataSource = browseDataSource;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through getBrowseItems.
        mBrowseItems = browseItems;
        mLastPage = lastPage;
    }

    public BrowseDataSource getBrowseDataSource()
    {
        return mBrowseDataSource;
    }

    public List<BrowseItem> getBrowseItems()
    {
        return mBrowseItems;
    }
}
