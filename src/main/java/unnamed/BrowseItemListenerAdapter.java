package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * An adapter class for receiving events from {@link BrowseItem}s
 */
public class BrowseItemListenerAdapter implements BrowseItemListener {

	/**
	 * Empty defaults, so subclasses override only the events they handle.
	 */
	@Override
	public void onItemClicked(@NonNull BrowseItem item) {

	}

	@Override
	public void onOverflowClicked(@NonNull BrowseItem item, @NonNull View imageView) {

	}

	/**
	 * Invoked when user taps the download button for a map
	 * @param item The BrowseItem
	 */
	public void onDownloadClicked(@NonNull BrowseItem item) {

	}

	/**
	 * MapRenderer calls this and onDownloadClicked only when its listener extends this class.
	 */
	public void onSyncClicked(@NonNull BrowseItem item) {

	}
}
