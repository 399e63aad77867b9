/*
 * Stateless shared Guava function that maps a FeatureItem to its current Feature, the same mapping
 * FeatureFunction does; any other input fails the cast.
 */
package unnamed;

import com.google.common.base.Function;

final class SecondaryFeatureFunction implements Function {
    private static final SecondaryFeatureFunction INSTANCE = new SecondaryFeatureFunction();

    private SecondaryFeatureFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object arg) {
        return ((FeatureItem) arg).getFeature();
    }
}
