/*
 * Shows an authentication challenge to the user in a full-screen dialog and passes the user's
 * answer on to the caller's listener. presentChallenge builds a view controller through
 * ChallengeViewControllerFactory and registers this handler as that controller's response
 * listener, so every answer comes back through onResponse. onResponse dismisses the dialog,
 * forwards the answer, and clears the stored dialog and listener. A cancel response is sent
 * instead when the activity is null or destroyed, when the dialog cannot be shown, or when the
 * dialog is dismissed without an answer. setDependencyContainer must be called before
 * presentChallenge, which reads the activity from the container.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;

public class ChallengeDialogHandler
    implements ChallengePresenter, ChallengeViewController.ChallengeResponseListener {

  private static final String TAG = ChallengeDialogHandler.class.getSimpleName();

  private ViewControllerDialog mViewControllerDialog;
  private DependencyContainer mDependencyContainer;
  /**
   * This is the caller's listener. It is null once a response has been forwarded, so any later
   * onResponse call reaches nobody.
   */
  private ChallengeViewController.ChallengeResponseListener mClientUserInteractionListener;

  public void setDependencyContainer(@NonNull DependencyContainer dependencyContainer) {
    mDependencyContainer = dependencyContainer;
  }

  @Override
  public void presentChallenge(
      @NonNull AuthenticationChallenge authenticationChallenge,
      String portalUrl,
      String clientId,
      @NonNull ChallengeViewController.ChallengeResponseListener userInteractionListener) {

    final ChallengeViewController viewController = new ChallengeViewControllerFactory()
        .createChallengeController(authenticationChallenge, portalUrl, clientId, this);
    viewController.setHost(mDependencyContainer);

    mClientUserInteractionListener = userInteractionListener;
    Activity activity = mDependencyContainer.getActivity();
    if (activity == null || activity.isDestroyed()) {
      Log.w(TAG, "Cannot show challenge dialog; Activity is null or destroyed");
      // No dialog exists yet, so onResponse only forwards this cancel response to the caller and
      // clears the state.
      onResponse(viewController.getCancelResponse());
    } else {
      final ViewControllerDialog.Builder builder = new ViewControllerDialog.Builder(viewController)
          .setFullScreen(true)
          .setDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
              // When onResponse has already cleared the listener, this check skips the call, so
              // only a dismissal without an answer produces a cancel response.
              if (mClientUserInteractionListener != null) {
                onResponse(viewController.getCancelResponse());
              }
            }
          })
          .setDialogNotShownListener(new Callback2<Throwable>() {
            @Override public void onResult(Throwable th) {
              onResponse(viewController.getCancelResponse());
            }
          });
      mClientUserInteractionListener = userInteractionListener;
      mViewControllerDialog = builder.showDialog();
    }
  }

  @Override public void onResponse(AuthenticationChallengeResponse response) {
    if (mViewControllerDialog != null && mViewControllerDialog.isShowing()) {
      mViewControllerDialog.dismiss();
    }
    if (mClientUserInteractionListener != null) {
      mClientUserInteractionListener.onResponse(response);
    }
    // Both fields are reset so that the next presentChallenge starts from a clean state.
    mViewControllerDialog = null;
    mClientUserInteractionListener = null;
  }
}
