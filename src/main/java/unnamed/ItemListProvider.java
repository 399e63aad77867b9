package unnamed;

import java.util.List;

/**
 * Clients implement this interface to supply toolbar / menu items
 *
 */
public interface ItemListProvider<T> {

	/**
	 Return a List of toolbar items
	 @return List of toolbar items
	 */
	List<T> getItems();

}
