/*
 * Filters browse items by a case-insensitive substring match on the title.
 */
package unnamed;

public class TitleFilterPredicate implements ItemFilterPredicate {

    /**
     * Title query.
     */
    private String mTitleQuery;

    @Override
    public boolean apply(Object o) {

        // An argument that is not a BrowseItem throws ClassCastException.
        return matches((BrowseItem) o);
    }

    public boolean matches(BrowseItem item) {

        // A null query matches every non-null item; a null item or a null title never matches.
        boolean result = true;

        if (item == null) {
            result = false;
        } else if (mTitleQuery != null) {
            String title = item.getTitle();
            // For example, query "map" matches title "City Maps" once both are lower-cased with
            // the default locale.
            if (title == null ||
                    !title.toLowerCase().contains(mTitleQuery.toLowerCase())) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public String toString() {

        return "[TitleFilterPredicate(" + Integer.toString(hashCode()) +
                "): " + mTitleQuery + "]";
    }
}
