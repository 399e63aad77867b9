package unnamed;

/**
 * Told when a range of items of a paged list has been loaded or changed.
 */
public interface ItemRangeListener {

    void onRangeChanged(int startIndex, int count);
}
