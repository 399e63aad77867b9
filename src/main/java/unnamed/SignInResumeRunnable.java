package unnamed;

/**
 * This class is effectively a Runnable based delegate capable of coordinating actions with SignInController.
 */
final class SignInResumeRunnable implements Runnable {

    private final SignInController controller;

    private final Runnable runnable;

    private SignInResumeRunnable(SignInController controller, Runnable runnable) {
        this.controller = controller;
        this.runnable = runnable;
    }

    public static Runnable create(SignInController controller, Runnable runnable) {
        return new SignInResumeRunnable(controller, runnable);
    }

    @Override
    public void run() {
        // The wrapped runnable always runs before sign in is re-presented as a pushed flow without
        // animation.
        runnable.run();
        controller.presentSignIn(true, false);
    }

}
