/*
 * Rx consumer that casts each received value to Throwable and hands it, with the owner layer
 * captured at creation, to AssignmentLayer.handleError.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final AssignmentLayer owner;

    private ErrorConsumer(AssignmentLayer owner) {
        this.owner = owner;
    }

    public static Consumer create(AssignmentLayer owner) {
        return new ErrorConsumer(owner);
    }

    @Override
    public void accept(Object arg) {
        AssignmentLayer.handleError(this.owner, (Throwable) arg);
    }
}
