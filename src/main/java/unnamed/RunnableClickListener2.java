package unnamed;

import android.view.View;

/**
 * Executes the runnable as an on click event. Useful for executing runnables as events.
 */
final class RunnableClickListener2 implements View.OnClickListener {
    /**
     * Runnable run on each click.
     */
    private final Runnable listener;

    // Initializes a new instance of the wrapper.
    private RunnableClickListener2(Runnable listener) {
        this.listener = listener;
    }

    // Wraps a runnable into a click listener...
    public static View.OnClickListener wrap(Runnable listener) {
        return new RunnableClickListener2(listener);
    }

    @Override
    public void onClick(View view) {
        // A null runnable makes the click do nothing.
        if (listener != null) {
            listener.run();
        }
    }
}
