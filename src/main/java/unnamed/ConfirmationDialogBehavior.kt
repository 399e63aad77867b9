package unnamed

/**
 * What a ConfirmationDialogPreference does: whether the preference is enabled, and the action run
 * when its dialog is confirmed. [onConfirm] calls positiveClick once the action is done, so the
 * preference refreshes its enabled state.
 */
interface ConfirmationDialogBehavior {

  fun isEnabled(): Boolean

  fun onConfirm(positiveClick: () -> Unit)
}
