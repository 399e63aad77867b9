/*
 * Rx consumer that casts each received value to an Android support Pair and passes it, with the
 * owner layer captured at creation, to AssignmentLayer.handlePair.
 */
package unnamed;

import android.support.v4.util.Pair;

import io.reactivex.functions.Consumer;

final class PairConsumer implements Consumer {
    private final AssignmentLayer owner;

    private PairConsumer(AssignmentLayer owner) {
        this.owner = owner;
    }

    public static Consumer create(AssignmentLayer owner) {
        return new PairConsumer(owner);
    }

    @Override
    public void accept(Object arg) {
        AssignmentLayer.handlePair(this.owner, (Pair) arg);
    }
}
