package unnamed;

/**
* Extends {@link BrowseItemListener} with selection of a web map item id
*
*/
public interface WebMapListener extends BrowseItemListener {

	/**
	 * MapRenderer passes listeners of this type to the view holder when binding web maps.
	 */
	void onItemIdSelected(String itemId);
}
