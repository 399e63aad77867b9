/*
 * Guava predicate that tests each Feature against one assignment by delegating to
 * PresenterFilter.matchesFeature with the filter and assignment captured at creation; non-Feature
 * input fails the cast.
 */
package unnamed;

import com.esri.arcgisruntime.data.Feature;
import com.google.common.base.Predicate;

final class FeatureMatchPredicate implements Predicate {
    private final PresenterFilter owner;
    private final Assignment item;

    private FeatureMatchPredicate(PresenterFilter owner, Assignment item) {
        this.owner = owner;
        this.item = item;
    }

    public static Predicate create(PresenterFilter owner, Assignment item) {
        return new FeatureMatchPredicate(owner, item);
    }

    @Override
    public boolean apply(Object arg) {
        return PresenterFilter.matchesFeature(this.owner, this.item, (Feature) arg);
    }
}
