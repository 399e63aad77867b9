package unnamed;

/**
 * Told when a rendered item of a data source has changed. Sources that only pass changes on (a
 * group, a filtered view) take no notice of it.
 */
public interface DataSourceListener {

    default void notifyItemChanged(BrowseItemRenderer browseItem) {
    }
}
