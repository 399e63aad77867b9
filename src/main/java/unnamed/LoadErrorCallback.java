/*
 * Sign-in error handler that is attached to a portal SignInController. Its confirm dialog's retry
 * button runs a DeferredSignInCallRunnable built from the same workspace controller and loader,
 * and its cancel button runs the shared SingletonCallRunnable.
 */
package unnamed;

import com.esri.workforce.R;

/**
 * Every sign-in error is shown as the timeout dialog, whatever its cause. Retry goes through
 * DeferredSignInCallRunnable with the same loader.
 */
final class LoadErrorCallback implements SignInController.ErrorHandler {
    private final WorkspaceViewController controller;
    private final SignInController loader;

    private LoadErrorCallback(WorkspaceViewController controller, SignInController loader) {
        this.controller = controller;
        this.loader = loader;
    }

    public static SignInController.ErrorHandler create(WorkspaceViewController controller, SignInController loader) {
        return new LoadErrorCallback(controller, loader);
    }

    @Override
    public void onError(Throwable throwable) {
        // The Throwable is never read; only the controller's activity and the stored loader shape
        // the dialog.
        DialogHelper.showConfirmDialog(controller.getActivity(), R.string.eaf_operation_timeout_title,
                R.string.eaf_operation_timeout_message, R.string.eaf_retry,
                DeferredSignInCallRunnable.create(controller, loader),
                R.string.eaf_cancel, SingletonCallRunnable.getInstance());
    }
}
