/*
 * Stateless shared Guava function that maps a FeatureItem to its current Feature; any other input
 * fails the cast.
 */
package unnamed;

import com.google.common.base.Function;

final class FeatureFunction implements Function {
    private static final FeatureFunction INSTANCE = new FeatureFunction();

    private FeatureFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object arg) {
        return ((FeatureItem) arg).getFeature();
    }
}
