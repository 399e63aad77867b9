package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Called when user interacts with a {@link BrowseItem}
 */
public interface BrowseItemListener {

	/**
	 * Called when user clicks a {@link BrowseItem}
	 * @param item BrowseItem
	 */
	void onItemClicked(@NonNull BrowseItem item);

	/**
	 * Invoked when user clicks the overflow button associated with a {@link BrowseItem}.
	 * @param item BrowseItem
	 * @param overflowImageView View for displaying overflow perhaps a {@link android.widget.PopupMenu PopupMenu}
	 */
	void onOverflowClicked(@NonNull BrowseItem item, @NonNull View overflowImageView);
}
