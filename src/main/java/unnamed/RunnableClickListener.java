/*
 * Adapts a Runnable into a View.OnClickListener. Each click passes the stored runnable and the
 * clicked view to BaseAssignmentController.runClickRunnable instead of calling run directly.
 */
package unnamed;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    public static View.OnClickListener create(Runnable runnable) {
        return new RunnableClickListener(runnable);
    }
    private final Runnable runnable;
    private RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View view) {
        BaseAssignmentController.runClickRunnable(runnable, view);
    }
}
