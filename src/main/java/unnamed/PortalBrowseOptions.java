/*
 * Groups portal browse settings: the sort type and order enums with the current choice of each,
 * plus lists of query-parameter providers and sort comparators. SortType resolves a display label
 * from string resources.
 */
package unnamed;

import android.content.Context;

import com.esri.appframework.R;

import java.util.List;

public class PortalBrowseOptions {

    public enum SortOrder {
        ASCENDING, DESCENDING
    }

    public enum SortType {
        RELEVANCE, TITLE, DATE;

        public String getLabel() {

            final String label;
            // Uses the application context; if it is null, getString throws NullPointerException.
            final Context context = AppContext.getApplicationContext();

            switch (this) {
                case RELEVANCE:
                    label = context.getString(R.string.eaf_relevance);
                    break;

                case TITLE:
                    label = context.getString(R.string.eaf_title);
                    break;

                case DATE:
                    label = context.getString(R.string.eaf_date);
                    break;

                // The three constants all have cases, so this falls back to the enum name only for
                // a constant added without one.
                default:
                    label = toString();
                    break;
            }

            return label;
        }
    }

    /**
     * Portal query parameter providers.
     */
    private List<Object> mPortalQueryParamsProviderList;

    /**
     * Sort comparators.
     */
    private List<Object> mSortComparatorsList;

    /**
     * Current {@link SortType}.
     */
    private SortType mCurrentType;

    /**
     * Current {@link SortOrder}.
     */
    private SortOrder mCurrentOrder;
}
