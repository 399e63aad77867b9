/*
 * Holds one browsable item's metadata, thumbnail and download state as a data-binding observable,
 * with most getters marked @Bindable. Identity rests only on the item ID, so equals and hashCode
 * ignore every other field.
 */
package unnamed;

import android.databinding.Bindable;
import android.graphics.Bitmap;

import com.esri.arcgisruntime.geometry.Envelope;

import java.util.Calendar;
import java.util.Map;

public class BrowseItem extends ObservableHelper
{
    private String mItemId;
    private Bitmap mThumbnail;
    private String mTitle;
    private String mSnippet;
    private String mDescription;
    private String mOwner;
    private Calendar mCreateDate;
    private Calendar mModifyDate;
    private long mFileSizeBytes;
    private boolean mDownloadable;
    private boolean mDownloaded;
    private boolean mFavorite;
    private Object mPayload;
    private ItemInfo mDownloadConfig;
    private DownloadInfo mDownloadInfo;
    private Envelope mExtent;
    private Map<String, Object> mUnsupportedJson;

    @Bindable
    public boolean isDownloadable()
    {
        return mDownloadable;
    }

    @Bindable
    public ItemInfo getDownloadConfig()
    {
        return mDownloadConfig;
    }

    @Bindable
    public boolean isDownloaded()
    {
        return mDownloaded;
    }

    @Bindable
    public DownloadInfo getDownloadInfo()
    {
        return mDownloadInfo;
    }

    @Bindable
    public boolean isFavorite()
    {
        return mFavorite;
    }

    @Bindable
    public long getFileSizeBytes()
    {
        return mFileSizeBytes;
    }

    public String getItemId()
    {
        return mItemId;
    }

    @Bindable
    public Calendar getModifyDate()
    {
        return mModifyDate;
    }

    @Bindable
    public Bitmap getThumbnail()
    {
        return mThumbnail;
    }

    @Bindable
    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a plain
     * BrowseItem. Two items whose IDs are both null count as equal, whatever their titles.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        BrowseItem that = (BrowseItem) o;

        if (getItemId() != null)
        {
            return getItemId().equals(that.getItemId());
        }
        else
        {
            return that.getItemId() == null;
        }
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals, because a null ID hashes to 0 and so every item without an ID
        // shares one hash.
        int result = mItemId != null ? mItemId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString()
    {
        // Includes only the ID and title, e.g. BrowseItem{mItemId='x', mTitle='y'}.
        return "BrowseItem{" +
            "mItemId='" + mItemId + '\'' +
            ", mTitle='" + mTitle + '\'' +
            '}';
    }
}
