package unnamed;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The items of a portal browse list whose titles contain a filter text, ignoring case, in the
 * list's order. Only the items loaded when the list's availability check completes are matched.
 */
public class FilteredSource<T extends Thumbnail> implements ItemCollection<T> {

    private final PortalBrowseList<T> mSource;
    private final String mFilter;
    private final String mTitle;
    /**
     * Positions in the source list of the matching items.
     */
    private final List<Integer> mPositions = new ArrayList<>();

    public FilteredSource(PortalBrowseList<T> source, String filter, String title) {
        mSource = source;
        mFilter = filter;
        mTitle = title;
    }

    @Override
    public ItemCollection withName(String name) {
        return new FilteredSource<>(mSource, name, mTitle);
    }

    @Override
    public String getName() {
        return mTitle;
    }

    /**
     * As in the source list, true when some item matches.
     */
    @Override
    public boolean isEmpty() {
        return !mPositions.isEmpty();
    }

    @Override
    public void checkAvailability(final FutureCallback<Boolean> cb) {
        mSource.checkAvailability(new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean available) {
                filter();
                if (cb != null) {
                    cb.onSuccess(available);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.onFailure(t);
                }
            }
        });
    }

    private void filter() {
        mPositions.clear();
        String filter = mFilter.toLowerCase(Locale.ROOT);
        PagedItemList items = mSource.getResultSet();
        for (int i = 0; items != null && i < items.size(); i++) {
            PortalItem item = items.getItem(i);
            if (item != null && item.getTitle() != null
                && item.getTitle().toLowerCase(Locale.ROOT).contains(filter)) {
                mPositions.add(i);
            }
        }
    }

    /**
     * As the source list answers: its items are portal items, not collections.
     */
    @Override
    public boolean isLoaded() {
        return mSource.isLoaded();
    }

    @Override
    public T getItem(int index) {
        return mSource.getItem(mPositions.get(index));
    }

    @Override
    public void addListener(ItemRangeListener listener) {
        mSource.addListener(listener);
    }

    @Override
    public void removeListener(ItemRangeListener listener) {
        mSource.removeListener(listener);
    }

    @Override
    public void reset() {
        mSource.reset();
    }

    @Override
    public void refresh() {
        mSource.refresh();
    }

    @Override
    public void loadThumbnail(FutureCallback<Bitmap> cb) {
        mSource.loadThumbnail(cb);
    }

    /**
     * The number of matching items, as the source list gives its own count.
     */
    @Override
    public int getSelectedIndex() {
        return mPositions.size();
    }

    @Override
    public void setSelectedIndex(int index) {
        mSource.setSelectedIndex(mPositions.get(index));
    }
}
