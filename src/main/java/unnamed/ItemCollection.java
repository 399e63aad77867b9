package unnamed;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.FutureCallback;

/**
 * A group of items.
 */
public interface ItemCollection<T extends Thumbnail> {

  /**
   * Value for an index that points at no item.
   */
  public static final int INVALID_INDEX = -1;

  /**
   * Set the name of the item collection.
   */
  ItemCollection withName(final String name);

  String getName();

  boolean isEmpty();

  /**
   * Checks whether the source backing this collection is available.
   *
   * @param cb the callback to run with the result
   */
  void checkAvailability(final FutureCallback<Boolean> cb);

  /**
   * Reports whether the items have been loaded.
   */
  boolean isLoaded();

  /**
   * Returns the item at the given position in the collection.
   */
  T getItem(int index);

  /**
   * Adds a listener to this collection.
   */
  void addListener(final ItemRangeListener listener);

  /**
   * Removes a listener from this collection.
   */
  void removeListener(final ItemRangeListener listener);

  /**
   * Resets the collection.
   */
  void reset();

  /**
   * Reloads the collection's items.
   */
  void refresh();

  /**
   * Delivers the collection's thumbnail bitmap through the callback.
   */
  void loadThumbnail(final FutureCallback<Bitmap> cb);

  /**
   * Gets the position of the selected item in the list
   */
  int getSelectedIndex();

  /**
   * Sets the position of the selected item in the list
   */
  void setSelectedIndex(int index);
}
