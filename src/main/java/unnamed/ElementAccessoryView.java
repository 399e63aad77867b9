package unnamed;

/**
 * A View that can show an ElementAccessory.
 */
public interface ElementAccessoryView {
    /**
     * CompactResultsViewController passes null here for its pager pages.
     */
    void setElementAccessory(ElementAccessory accessory);
}
