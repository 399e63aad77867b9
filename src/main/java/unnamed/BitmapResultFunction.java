/*
 * Rx mapping function that pairs the assignment status captured at creation with each incoming
 * Bitmap and returns what AssignmentLayer.createBitmapSymbol builds from both; non-Bitmap input
 * fails the cast.
 */
package unnamed;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapResultFunction implements Function {
    private final Assignment.AssignmentStatus result;

    private BitmapResultFunction(Assignment.AssignmentStatus result) {
        this.result = result;
    }

    public static Function create(Assignment.AssignmentStatus result) {
        return new BitmapResultFunction(result);
    }

    @Override
    public Object apply(Object arg) {
        return AssignmentLayer.createBitmapSymbol(this.result, (Bitmap) arg);
    }
}
